/*
 * Tests the main menu's buttons and ad placements under Robolectric. Each test writes the settings
 * reply straight into "MyPrefs", opens MainActivity through Host and clicks views found by their
 * text. It then checks the started intents, shown dialogs, toasts and banner views. reset must run
 * before each test, because the ad flags, the cached GameSettings and the interstitials are
 * statics that would otherwise carry over between tests. The static helpers find, click and root
 * are also used by ScreensTest.
 */
package krk.ludo.ludoking.ludoclassic;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import com.google.android.gms.ads.AdView;
import app.ads.AdFlags;
import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Clears the statics that Robolectric keeps from one test to the next. */
    @Before
    public void reset() throws Exception {
        GameSettings.instance = null;
        AppOpenManager.isAdShowing = false;
        AdFlags.adsAllowed = true;
        AdFlags.bannerLoaded = false;
        AdManager.fullAdLoading = AdManager.fullAdShowPending = false;
        AdManager.axFullAdLoading = AdManager.axFullAdShowPending = false;
        // These two fields are private, so reflection clears them; set with a null target works
        // because both fields are static.
        for (String name : new String[] {"interstitialAd", "axInterstitialAd"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Puts key, value pairs into "MyPrefs", as the splash stores the settings reply. */
    static void put(Object... pairs) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. Any value that is not a Boolean or an Integer is cast to String, so a
        // Long, for example, would throw ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else editor.putString(key, (String) value);
        }
        // commit writes synchronously, so the activity opened right after reads these values.
        editor.commit();
    }

    /** The first view under root of the type, with the text when one is given. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first and pre-order: a parent is tested before its children, so the outermost and
        // earliest match wins. When text is given, only a TextView can match, whatever type is
        // asked for.
        if (type.isInstance(root) && (text == null
                || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        // A missing view gives a NullPointerException here rather than an assertion failure.
        // performClick returns false when the view has no click listener, which fails the
        // assertion with the text as its message.
        assertTrue(text, find(root, TextView.class, text).performClick());
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    MainActivity menu() {
        return (MainActivity) Host.open(new Intent(app, MainActivity.class));
    }

    String next() {
        Intent intent = Host.nextStarted();
        // Removes the intent it reads, so each Play click below checks only its own start.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void playOpensChoiceAndShowsFullAdOnEveryNthClick() {
        put("SettingFull", "admob", "isAFullShow", true, "AFull", "unit", "ClickCount", 3);
        new AdManager(app).showFullAd(app); // as the splash does after the settings fetch
        MainActivity menu = menu();
        // With no "AllBanner" stored, the menu is expected to keep the ad container hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.ad_container).getVisibility());
        int[] shown = new int[4];
        for (int i = 0; i < 4; i++) {
            click(root(menu), "Play");
            assertEquals(ChooseActivity.class.getName(), next());
            // The short clock run lets the posted ad work show its dialog before the count is
            // taken.
            Host.run(10);
            // getShownDialogs accumulates over the whole test, so each entry is a running total.
            // With ClickCount 3 the expected {1,1,1,2} means an ad shows on clicks 1 and 4, and
            // clicks 2 and 3 add nothing.
            shown[i] = ShadowDialog.getShownDialogs().size();
            Dialog ad = ShadowDialog.getLatestDialog();
            // Closing the ad lets the next click reach the menu, and it keeps the latest-dialog
            // check about the next ad only.
            if (ad != null && ad.isShowing()) ad.dismiss();
            Host.run(10);
        }
        assertArrayEquals(new int[] {1, 1, 1, 2}, shown);
    }

    @Test
    public void adAdxBannerAlternatesBetweenUnitSets() {
        // The "ad-adx" choice is expected to alternate across openings. Openings 0 and 2 show an
        // AdView, and opening 1 leaves the container gone, with isAXBannerShow false.
        put("AllBanner", "ad-adx", "isABanShow", true, "ABanner", "unit", "isAXBannerShow", false);
        for (int launch = 0; launch < 3; launch++) {
            View banner = menu().findViewById(R.id.ad_container);
            // Lets the stub banner's posted load callback arrive before visibility is checked.
            Host.run(10);
            boolean plain = launch != 1;
            assertEquals(plain ? View.VISIBLE : View.GONE, banner.getVisibility());
            assertEquals(plain, find(banner, AdView.class, null) != null);
        }
    }

    @Test
    public void resumeNeedsASavedPosition() {
        MainActivity menu = menu();
        // An empty saved place counts as no saved game, so the menu only toasts and starts
        // nothing.
        put("GameState_greens_place_0", "");
        click(root(menu), "Resume");
        assertEquals("You must play at least once to resume a game!", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        put("GameState_greens_place_0", "12");
        click(root(menu), "Resume");
        assertEquals(GameActivity.class.getName(), next());
        // The resume path is expected to mark the shared GameSettings so GameActivity restores the
        // saved position.
        assertTrue(GameSettings.getInstance().resumeSavedGame);
    }

    @Test
    public void helpPrivacyRateShareAndExit() {
        MainActivity menu = menu();
        click(root(menu), "Help");
        assertEquals(HelpActivity.class.getName(), next());
        click(root(menu), "Privacy Policy");
        assertEquals(PrivacyPolicyActivity.class.getName(), next());

        click(root(menu), "Rate Us");
        // Rate Us first asks through a dialog, so no intent exists until the positive button is
        // pressed.
        assertNull(Host.nextStarted());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero-length run still executes tasks that are already due, such as the start posted by
        // the button.
        Host.run(0);
        assertEquals("market://details?id=" + app.getPackageName(), Host.nextStarted().getDataString());

        click(root(menu), "Share");
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so that inner intent carries the
        // text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        click(root(menu), "Exit");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backShowsExitDialogWithNativeAdAndBannerShows() {
        put("BackNative", "admob", "isANatShow", true, "ANat", "unit",
                "AllBanner", "admob", "isABanShow", true, "ABanner", "unit");
        MainActivity menu = menu();
        Host.run(10);
        assertNotNull(find(menu.findViewById(R.id.ad_container), AdView.class, null));
        for (String text : new String[] {"Play", "Resume", "Help", "Privacy Policy", "Rate Us", "Share", "Exit"}) {
            View button = find(root(menu), TextView.class, text);
            // isShown needs every parent to be visible, and a positive height shows that layout
            // gave the button space.
            assertTrue(text, button.isShown() && button.getHeight() > 0);
        }

        // Kept so the test can see that a fresh exit dialog replaces this one after No.
        Object first = menu.exitDialog;
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertNotNull(find(content, TextView.class, "Exit Dialog"));
        assertNotNull(find(content, NativeAdView.class, null));
        click(content, "No");
        assertFalse(dialog.isShowing());
        assertNotSame(first, menu.exitDialog);
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Lets the native ad stub's posted load fill the newly built dialog.
        Host.run(10);
        assertNotNull(find(dialog.getWindow().getDecorView(), NativeAdView.class, null));
        click(dialog.getWindow().getDecorView(), "Yes");
        assertFalse(dialog.isShowing());
        // After Yes the menu is expected to finish between 250 and 300 ms later: not yet at 250
        // ms, but done once the clock reaches 300 ms.
        Host.run(250);
        assertFalse(menu.isFinishing());
        Host.run(50);
        assertTrue(menu.isFinishing());
    }
}
