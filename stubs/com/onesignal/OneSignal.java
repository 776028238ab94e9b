// Stand-in for the push notification SDK: a push service is not rebuilt here.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the app's opened-notification handler; openNotification does the service's part and hands
 * the handler an opened notification.
 */
public class OneSignal {
    private static OSNotificationOpenedHandler openedHandler;
    private static Context appContext;

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    /** The stand-in writes no log, so the levels change nothing. */
    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    /** The stand-in reaches no service, so the id is not kept. */
    public static void setAppId(String id) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Opens a notification as the service would once the app is initialized: additionalData is
     * its data (or null), actionId the id of the pressed button, or null when the notification
     * itself was tapped.
     */
    public static void openNotification(JSONObject additionalData, String actionId) {
        // Opens before a handler is set or before initWithContext are dropped here, whereas the
        // SDK holds them and delivers them once a handler is set.
        if (openedHandler == null || appContext == null) return;
        OSNotificationAction.ActionType type = actionId == null
                ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
        openedHandler.notificationOpened(new OSNotificationOpenedResult(
                new OSNotification(additionalData), new OSNotificationAction(type, actionId)));
    }
}
