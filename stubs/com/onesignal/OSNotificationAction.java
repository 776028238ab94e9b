// Stand-in for the push notification SDK: a push service is not rebuilt here.
package com.onesignal;

/**
 * How a notification was opened: tapped itself, or through one of its buttons.
 */
public class OSNotificationAction {
    private final ActionType type;
    private final String actionId;

    public enum ActionType {
        Opened, ActionTaken
    }

    OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    public ActionType getType() {
        return type;
    }

    /** The pressed button's id, or null when the notification itself was tapped. */
    public String getActionId() {
        return actionId;
    }
}
