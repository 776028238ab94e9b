/*
 * Checks that opening a push notification routes by the "customkey" in its additional data. Each
 * case passes the JSON, or null, to OneSignal.openNotification and reads the next intent the app
 * started through Host. A "url-" prefix becomes a Play Store view link for the rest of the key. A
 * "web " prefix becomes a view intent for the address after it. Any other value, a missing key or
 * null data opens the splash screen.
 */
package krk.ludo.ludoking.ludoclassic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: an opened push notification is routed by its "customkey". */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    Intent open(String additionalData) throws Exception {
        OneSignal.openNotification(additionalData == null ? null : new JSONObject(additionalData), null);
        return Host.nextStarted();
    }

    @Test
    public void openedNotificationRoutesByItsCustomKey() throws Exception {
        Intent store = open("{\"customkey\":\"url-com.example.game\"}");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.game", store.getDataString());

        Intent web = open("{\"customkey\":\"web https://example.org/x\"}");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/x", web.getDataString());

        // Each case removes its own intent; a case that started nothing would make open return
        // null and fail on getComponent.
        for (String other : new String[] {"{\"customkey\":\"none\"}", "{}", null, "{\"customkey\":\"promo\"}"})
            assertEquals(SplashScreenActivity.class.getName(), open(other).getComponent().getClassName());
    }
}
