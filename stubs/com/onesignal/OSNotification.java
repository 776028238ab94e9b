// Stand-in for the push notification SDK: a push service is not rebuilt here.
package com.onesignal;

import org.json.JSONObject;

/**
 * A received notification.
 */
public class OSNotification {
    private final JSONObject additionalData;

    OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    /** The data sent with the notification, or null when it had none. */
    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
