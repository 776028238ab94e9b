/*
 * Robolectric tests of AdManager and AppOpenManager. Each test switches ads on through
 * MainMenuTest.put and opens a host screen through Host. It then asks for banner, native and
 * full-screen ads in both unit sets and runs the looper so the ad answers arrive. Finally it
 * checks container visibility, AdManager's static loading and pending flags, AdFlags.adsAllowed
 * and the dialogs Robolectric records. The two app-open tests build real screens so the ad lands
 * over the activity in front.
 */
package krk.ludo.ludoking.ludoclassic;

import static krk.ludo.ludoking.ludoclassic.MainMenuTest.find;
import static krk.ludo.ludoking.ludoclassic.MainMenuTest.put;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.ads.AdFlags;
import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    final Application app = RuntimeEnvironment.getApplication();
    Activity host;
    AdManager ads;
    /** Plain banner, plain native, Ax banner and Ax native containers. */
    final RelativeLayout[] boxes = new RelativeLayout[4];

    @Before
    public void reset() throws Exception {
        // Reuses MainMenuTest's reset, so these tests start from the same state as that class's
        // tests.
        new MainMenuTest().reset();
    }

    /**
     * Every banner, native and full-screen switch of both unit sets gets the same unit; an empty
     * unit makes every load fail, which the failed-load test relies on.
     */
    void setUpAll(String unit) {
        put("isABanShow", true, "ABanner", unit, "isANatShow", true, "ANat", unit, "isAFullShow", true, "AFull", unit,
                "isAXBannerShow", true, "AXBanner", unit, "isAXNatShow", true, "AXNat", unit,
                "isAXFullShow", true, "AXFull", unit);
    }

    /** Asks for every ad, both unit sets, and lets the answers arrive. */
    void loadAll() {
        host = Host.open(new Intent(app, HelpActivity.class));
        ads = new AdManager(app);
        for (int i = 0; i < 4; i++) boxes[i] = new RelativeLayout(host);
        ads.loadBannerAd(host, boxes[0], AdSize.BANNER, false);
        ads.loadNativeAd(host, host, boxes[1], false);
        ads.loadAxBannerAd(host, boxes[2], AdSize.BANNER, true);
        ads.loadAxNativeAd(host, host, boxes[3], true);
        // These two calls only start the full-screen loads; showing waits for the prepare and
        // schedule calls in showFull.
        ads.showFullAd(app);
        ads.showAxFullAd(app);
        // Ten milliseconds of looper time let the queued ad answers reach their callbacks before
        // anything is asserted.
        Host.run(10);
    }

    /** Schedules the loaded full-screen ad of a unit set and returns it shown. */
    Dialog showFull(boolean ax) {
        if (ax) {
            ads.prepareAxFullAd(host, host);
            ads.scheduleAxFullAd();
        } else {
            ads.prepareFullAd(host, host);
            ads.scheduleFullAd();
        }
        Host.run(10);
        // The latest dialog is taken as the ad, so this fails when nothing was shown within the
        // ten milliseconds.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        return ad;
    }

    @Test
    public void bannerNativeAndFullAdsShowAndClosingLoadsTheNext() {
        setUpAll("unit");
        loadAll();
        assertNotNull(find(boxes[0], AdView.class, null));
        assertNotNull(find(boxes[1], NativeAdView.class, null));
        assertNotNull(find(boxes[2], AdView.class, null));
        assertNotNull(find(boxes[3], NativeAdView.class, null));

        // Closing the plain full ad allows ads again and starts the next load at once, which
        // fullAdLoading reports.
        showFull(false).dismiss();
        Host.run(0);
        assertTrue(AdFlags.adsAllowed);
        assertTrue("next load", AdManager.fullAdLoading);
        Dialog ax = showFull(true);
        // While the Ax full ad is on screen, adsAllowed stays false; only its dismissal sets it
        // back.
        assertFalse(AdFlags.adsAllowed);
        ax.dismiss();
        Host.run(0);
        assertTrue(AdFlags.adsAllowed);
        assertTrue("next load", AdManager.axFullAdLoading);
    }

    @Test
    public void eachAdFollowsItsOwnSwitch() {
        // Only three switches are on: their containers stay visible and only the Ax full load
        // starts, while the others are hidden or never asked for.
        put("isABanShow", true, "isAXNatShow", true, "isAXFullShow", true);
        loadAll();
        assertEquals(View.VISIBLE, boxes[0].getVisibility());
        assertEquals(View.GONE, boxes[1].getVisibility());
        assertEquals(View.GONE, boxes[2].getVisibility());
        assertEquals(View.VISIBLE, boxes[3].getVisibility());
        assertFalse(AdManager.fullAdLoading);
        assertTrue(AdManager.axFullAdLoading);
    }

    @Test
    public void failedLoadsHideContainersAndFullAdRetriesOnNextPrepare() {
        setUpAll("");
        loadAll();
        for (RelativeLayout box : boxes) assertEquals(View.GONE, box.getVisibility());
        // After a failed load both full ads stay pending and no load keeps running.
        assertTrue(AdManager.fullAdShowPending && AdManager.axFullAdShowPending);
        assertFalse(AdManager.fullAdLoading || AdManager.axFullAdLoading);

        // With a unit now set, the next prepare retries the pending plain full ad, which then
        // shows and clears its pending flag.
        put("AFull", "unit");
        showFull(false);
        assertFalse(AdManager.fullAdShowPending);
    }

    @Test
    public void offlineTurnsEveryAdRequestOff() {
        setUpAll("unit");
        // A null active network makes the device look offline, so no ad is requested, not even on
        // schedule.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loadAll();
        for (RelativeLayout box : boxes) assertEquals(View.GONE, box.getVisibility());
        assertFalse(AdManager.fullAdLoading || AdManager.axFullAdLoading);
        ads.prepareFullAd(host, host);
        ads.scheduleFullAd();
        Host.run(10);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundOnlyWithBannerLoaded() throws Exception {
        put("isAOpenShow", true, "AOpen", "unit");
        dropEarlierTestsObservers();
        // Android's startup provider (InitializationProvider) sets the process lifecycle up;
        // Robolectric creates no providers, so the test does the host's part.
        ProcessLifecycleOwner.init$lifecycle_process_release(app);
        // This is the manager created by the application that Robolectric builds for the test.
        AppOpenManager manager = MyApplication.appOpenManager;
        ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class).setup();
        Host.run(10);
        assertTrue("loaded", manager.isAdAvailable());
        toBackgroundAndBack(screen);
        // The first return to the foreground holds the loaded ad back while AdFlags.bannerLoaded
        // is false.
        assertNull("held without a banner loaded", ShadowDialog.getLatestDialog());

        AdFlags.bannerLoaded = true;
        toBackgroundAndBack(screen);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        // The dialog's context wraps the resumed screen, so the ad is drawn over that activity.
        assertSame(screen.get(), ((ContextWrapper) ad.getContext()).getBaseContext());
        assertTrue(AppOpenManager.isAdShowing);

        ad.dismiss();
        Host.run(10);
        assertFalse(AppOpenManager.isAdShowing);
        // The process lifecycle outlives the test: leave it in the background, without this manager.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
        screen.pause().stop();
        // A thousand milliseconds pass the 700 ms delay, so the process ON_STOP is delivered now
        // and not during a later test.
        Host.run(1000);
    }

    /** The app-open ad goes over the screen in front, or the caller's; one that fails to show is dropped. */
    @Test
    public void appOpenAdGoesOverTheScreenInFrontAndOneThatFailsToShowIsDropped() {
        put("isAOpenShow", true, "AOpen", "unit");
        AppOpenManager manager = MyApplication.appOpenManager;
        // The player choice closes only after the game screen it opened has resumed.
        ActivityController<ChooseActivity> choose = Robolectric.buildActivity(ChooseActivity.class).setup();
        choose.get().playButton.performClick();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, Host.nextStarted()).setup();
        choose.pause().stop().destroy();
        // A fresh load here makes sure an ad is held before the show call.
        manager.loadAd(false);
        Host.run(10);
        manager.showAdIfAvailable();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        assertSame(game.get(), ((ContextWrapper) ad.getContext()).getBaseContext());
        ad.dismiss();
        Host.run(10);

        // With no screen left to show over, the next held ad fails and is dropped.
        assertTrue(manager.isAdAvailable());
        game.pause().stop().destroy();
        manager.showAdIfAvailable();
        // The show fails with no screen to go over, and the held ad is dropped, so isAdAvailable
        // turns false.
        assertFalse(manager.isAdAvailable());

        // Asked for by a screen not yet started, a freshly loaded ad goes over that screen.
        Activity caller = Robolectric.buildActivity(HelpActivity.class).create().get();
        boolean[] done = {false};
        manager.showAdWithCallback(caller, () -> done[0] = true);
        Host.run(10);
        ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        assertSame(caller, ((ContextWrapper) ad.getContext()).getBaseContext());
        ad.dismiss();
        Host.run(10);
        // The callback runs only after the ad is closed, which the flag set inside it shows.
        assertTrue(done[0]);
    }

    /**
     * ProcessLifecycleOwner is one per JVM here, and each test's MyApplication adds its
     * AppOpenManager to it: keep only this test's, as a real process has one.
     */
    @SuppressWarnings("unchecked")
    static void dropEarlierTestsObservers() throws Exception {
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        // Reads a private field of the Lifecycle implementation by reflection; getDeclaredField
        // throws NoSuchFieldException if the library has no field by that name.
        Field map = lifecycle.getClass().getDeclaredField("observerMap");
        map.setAccessible(true);
        // Stale observers are collected first and removed after the loop, so the map is not
        // changed while it is being iterated.
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(lifecycle)) {
            if (entry.getKey() != MyApplication.appOpenManager) stale.add(entry.getKey());
        }
        stale.forEach(lifecycle::removeObserver);
    }

    static void toBackgroundAndBack(ActivityController<?> screen) {
        screen.pause().stop();
        Host.run(1000); // the process lifecycle reports ON_STOP 700 ms after the last stop
        // Restarting and resuming brings the process back to the foreground, which is the moment
        // AppOpenManager decides whether to show.
        screen.restart().resume();
    }
}
