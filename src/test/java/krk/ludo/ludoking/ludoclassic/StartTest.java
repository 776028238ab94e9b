/*
 * Tests the path from the launcher to the menu. A local HTTPS settings server is started once per
 * class and serves one '@'-separated reply per package file in a temp directory. The splash
 * fetches that reply, stores it in "MyPrefs" and then opens MainActivity. Each test deletes the
 * reply file, clears the ad statics through MainMenuTest.reset, and either writes a reply with
 * serve or goes offline. It then launches through Host and advances the main looper's clock. Waits
 * combine real time with clock runs, because the fetch runs on another thread.
 */
package krk.ludo.ludoking.ludoclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import settings.SettingsServer;

/** Jobs 1 and 2: the start, the splash and its settings fetch from the settings server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Static so one server and directory are shared by every test in the class; stopServer shuts
     * it after the last test.
     */
    static Path settingsDir;
    static HttpsServer server;
    Context app;
    SharedPreferences prefs;

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        // Started inside the test environment, with the TLS providers the app's client uses.
        if (server == null) {
            settingsDir = Files.createTempDirectory("settings");
            server = SettingsServer.start(SettingsServer.PORT, settingsDir);
        }
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With this package's file gone, the server has no reply unless the test calls serve; the
        // 404 case relies on that.
        Files.deleteIfExists(settingsDir.resolve(app.getPackageName()));
        new MainMenuTest().reset();
    }

    /** Writes the server's reply for this app: 42 '@'-separated fields, given ones set by index, others empty. */
    void serve(String... indexAndValue) throws Exception {
        // For example, serve("0", "admob", "36", "3") joins 42 fields into "admob" followed by 41
        // '@' separators, with "3" between the 36th and 37th; String.join keeps the empty trailing
        // fields.
        String[] fields = new String[42];
        Arrays.fill(fields, "");
        for (int i = 0; i < indexAndValue.length; i += 2)
            fields[Integer.parseInt(indexAndValue[i])] = indexAndValue[i + 1];
        Files.writeString(settingsDir.resolve(app.getPackageName()), String.join("@", fields));
    }

    void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Launches the app and lets the clock run until the splash opens the next screen. */
    Intent launchAndWaitForNextScreen() throws Exception {
        Host.launch();
        // Each poll advances the clock 100 ms and then peeks, so the intent stays for nextStarted;
        // if 20 seconds pass, nextStarted returns null and the caller fails.
        Host.await(() -> {
            Host.run(100);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return Host.nextStarted();
    }

    @Test
    public void startSetsUpTheAppAndTheSplashOpensTheMenuAfterThreeSeconds() {
        // Robolectric creates the application before the test, so its start-up has already run
        // here.
        assertNotNull(MyApplication.appOpenManager);
        // Offline, the splash has no fetch and is expected to fall back to a fixed three-second
        // wait.
        goOffline();

        Activity splash = Host.launch();
        ViewGroup content = splash.findViewById(android.R.id.content);
        DotsProgressBar dots = (DotsProgressBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // 2900 ms starts nothing; the extra 100 ms reaches 3000 ms, when the menu intent appears.
        Host.run(2900);
        assertNull(Host.nextStarted());
        Host.run(100);
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once the finished splash leaves the screen, its dots stop ticking.
        splash.getWindowManager().removeViewImmediate(splash.getWindow().getDecorView());
        // Clears the redraw flag so the next 600 ms show whether the detached dots still ask to be
        // redrawn.
        shadowOf(dots).clearWasInvalidated();
        Host.run(600);
        assertFalse(shadowOf(dots).wasInvalidated());
    }

    @Test
    public void settingsReplyIsStoredThenTheSplashAdShowsAndTheMenuOpens() throws Exception {
        // The assertions below tie these indices to keys: 0 to isSplash, 2 to AFull, 7 to
        // isAFullShow, 25 to AllBanner and 36 to ClickCount.
        serve("0", "admob", "2", "full-unit", "7", "true", "25", "admob", "36", "3");

        Intent next = launchAndWaitForNextScreen();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("admob", prefs.getString("isSplash", null));
        assertEquals("full-unit", prefs.getString("AFull", null));
        assertTrue(prefs.getBoolean("isAFullShow", false));
        assertEquals("admob", prefs.getString("AllBanner", null));
        assertEquals(3, prefs.getInt("ClickCount", 0));
        // Blank fields: unit ids fall back to the resources, switches are off, "All…" are "blank".
        assertEquals(app.getString(R.string.ABanner), prefs.getString("ABanner", null));
        assertFalse(prefs.getBoolean("isABanShow", true));
        assertEquals("blank", prefs.getString("AllFull", null));
        assertTrue(prefs.getBoolean("isAccessibilityServicePermission", false));
        // Lets the splash's full-screen ad show its stub dialog before the check.
        Host.run(10);
        Dialog splashAd = ShadowDialog.getLatestDialog();
        assertTrue(splashAd != null && splashAd.isShowing());
    }

    @Test
    public void aFailedOrShortReplyStillLaunchesAndKeepsEarlierSettings() throws Exception {
        // Earlier values that a failed or short reply must leave in place.
        prefs.edit().putInt("ClickCount", 5).putString("AllBanner", "adx").commit();

        // No settings for this package: the server answers 404.
        assertEquals(MainActivity.class.getName(), launchAndWaitForNextScreen().getComponent().getClassName());
        assertEquals("adx", prefs.getString("AllBanner", null));

        // A three-field reply is too short, so ClickCount keeps its earlier 5.
        Files.writeString(settingsDir.resolve(app.getPackageName()), "admob@unit@unit");
        assertEquals(MainActivity.class.getName(), launchAndWaitForNextScreen().getComponent().getClassName());
        assertEquals(5, prefs.getInt("ClickCount", 0));
    }

    @Test
    public void backOnTheSplashCancelsTheLaunch() throws Exception {
        // Back while the settings request is out: its late reply launches nothing.
        serve();
        Activity splash = Host.launch();
        splash.onBackPressed();
        // A stored reply key shows the late reply arrived; the 3000 ms run then proves it launched
        // nothing.
        assertTrue(Host.await(() -> prefs.contains("isAppOpenInSplash")));
        Host.run(3000);
        assertNull(Host.nextStarted());

        goOffline();
        splash = Host.launch();

        splash.onBackPressed();
        Host.run(3000);

        assertNull(Host.nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appOpenAdRunsFirstOnTheSplashAndTheMenuOpensTwoSecondsAfterItCloses() throws Exception {
        serve("5", "open-unit", "10", "true", "41", "true");
        Host.launch();
        // Waits in real time because the app-open ad is loaded only after the settings reply
        // arrives from the server thread.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // While the app-open dialog stays open, even 3000 ms starts nothing.
        Host.run(3000);
        assertNull(Host.nextStarted());
        ShadowDialog.getLatestDialog().dismiss();
        Host.run(1900);
        assertNull(Host.nextStarted());
        // After the dismiss, 1900 ms starts nothing and 2100 ms opens the menu, so the menu opens
        // about two seconds after the ad closes.
        Host.run(200);
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
