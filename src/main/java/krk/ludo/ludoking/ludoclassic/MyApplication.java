/*
 * Sets up process-wide services when the app process starts: the mobile ads request configuration,
 * an app-open ad manager held in a static field, and OneSignal push notifications with a handler
 * for taps on them. The handler reads a "customkey" string from the notification's extra data and
 * routes on its prefix to a store page, a web page or the splash screen. Other code reaches the
 * application and its app-open ads through the static fields set in onCreate.
 */
package krk.ludo.ludoking.ludoclassic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Static so that any activity can reach it. It is null until onCreate assigns it.
     */
    public static AppOpenManager appOpenManager;
    public static MyApplication instance;


    /**
     * Delegates to the static manager, so it must not be called before onCreate has created that
     * manager.
     */
    public void showAppOpenAd(Activity activity, AdCompleteCallback adCompleteCallback) {
        appOpenManager.showAdWithCallback(activity, adCompleteCallback);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An empty list, so no device is registered as a test device. Ad content is capped at the
        // PG rating.
        List<String> testDevices = Arrays.asList(new String[0]);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDevices)
                        .setMaxAdContentRating("PG")
                        .build();
        // The configuration is applied before the app-open manager is created.
        MobileAds.setRequestConfiguration(configuration);
        appOpenManager = new AppOpenManager(this);
        // Logs verbosely to logcat and shows no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.setNotificationOpenedHandler(new MyApplication.NotificationOpenHandler());

        /*Initializing one signal */
        OneSignal.initWithContext(this);
    }
    private class NotificationOpenHandler implements OneSignal.OSNotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {

            OSNotificationAction.ActionType action = result.getAction().getType();
            JSONObject data = result.getNotification().getAdditionalData();

            // Defaults to "none", so a notification with no extra data, or with no key, reaches
            // the splash-screen branch.
            String customkey = "none";
            if (data != null) {
                // optString returns the fallback when the key is absent, so customkey is not null
                // here.
                customkey = data.optString("customkey", "none");
                if (customkey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customkey);
            }

            if (action == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.getAction().getActionId());
            try {
                // Keys starting with "Url" or "url" carry a package id after the last hyphen, e.g.
                // "url-com.example.game" gives "com.example.game". With no hyphen, lastIndexOf
                // returns -1 and the whole key is used.
                if (customkey.startsWith("Url") || customkey.startsWith("url")) {
                    @SuppressLint("DefaultLocale") String storeUrl = String.format("http://play.google.com/store/apps/details?id=%s", customkey.substring(customkey.lastIndexOf("-") + 1, customkey.length()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                    // NEW_TASK is needed because this start comes from the application context
                    // rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (customkey.equals("None") || customkey.equals("none")) {
                        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } else if (customkey.startsWith("Web") || customkey.startsWith("web")) {
                        try {
                            // Skips four characters, the three-letter prefix and one separator,
                            // and then trims. A key of exactly "web" makes substring throw, and
                            // the inner catch ignores it.
                            String url = customkey.substring(4, customkey.length()).trim();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);

                    }
                }
            } catch (Exception e) {
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

            }
        }
    }
    public interface AdCompleteCallback {
        void onComplete();
    }
}
