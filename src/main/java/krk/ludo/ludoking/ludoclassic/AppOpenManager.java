/*
 * Shows full-screen app-open ads when the app returns to the foreground, and also on request with
 * a completion callback. The constructor subscribes the instance to both per-activity callbacks
 * and the process lifecycle: the activity callbacks keep currentActivity pointing at the screen an
 * ad is shown on, and the process ON_START handler decides whether to show the cached ad or load
 * one. At most one ad is held in appOpenAd. Every dismissal clears it and loads the next. The
 * static isAdShowing flag keeps a second ad from being shown over one already on screen, and the
 * "isAOpenShow" preference gates all showing.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.ads.AdFlags;

public class AppOpenManager
        implements LifecycleObserver, ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance; it is set true only when the SDK reports an ad on
     * screen, and back to false on dismissal.
     */
    public static boolean isAdShowing = false;
    /**
     * The one cached ad; null means nothing is ready, which is all isAdAvailable tests.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * The screen that loadAd requires and that showAdIfAvailable shows on; updated on every start
     * and resume.
     */
    public Activity currentActivity;
    public long loadTime;
    SharedPreferences prefs;
    /**
     * Replaced on each load request, so only the latest request's callback is kept here.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;

    /**
     * Reads the same "MyPrefs" file as the game screens, from which the "AOpen" ad unit and the
     * "isAOpenShow" flag come. Registration happens here, so each instance created receives every
     * activity and foreground event on its own.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        prefs = application.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns at once while an ad is cached, so repeated calls never start a second load for a
     * held ad. No request is made while currentActivity is still null. The ad unit comes from the
     * "AOpen" preference, falling back to the string resource.
     */
    public void loadAd(boolean bl) {
        if (this.isAdAvailable()) {
            return;
        }
        // A failed load leaves appOpenAd null, so the next foreground or show request simply tries
        // again.
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
            }
        };
        AdRequest request = this.createAdRequest();
        if (currentActivity != null) {
            AppOpenAd.load(this.application, prefs.getString("AOpen", application.getResources().getString(R.string.AOpen)), request, 1, this.loadCallback);
        }
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * With no ready ad, or with one already on screen, it only asks for a load, so an ad appears
     * on a later foreground rather than now.
     */
    public void showAdIfAvailable() {
        if (!isAdShowing && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // The ad must be cleared before reloading, because loadAd returns early while
                    // appOpenAd is still set.
                    AppOpenManager.this.appOpenAd = null;
                    isAdShowing = false;
                    AppOpenManager.this.loadAd(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("AppOpenManager", "Error display show ad." + adError.getMessage());
                    // A broken ad is dropped, so the next foreground loads a fresh one.
                    AppOpenManager.this.appOpenAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                }
            };
            Log.d("AppOpenManager", String.valueOf(currentActivity));
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shown on whichever screen is current; onStart only calls this after checking that
            // currentActivity is not null.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd(false);
        }
    }

    /**
     * The callback runs once the flow ends: on dismissal, on a load or show failure, or at once
     * when "isAOpenShow" is off or an ad is already on screen.
     */
    public void showAdWithCallback(Activity activity, MyApplication.AdCompleteCallback callback) {

        // With no ready ad and the flag on, the caller waits for a fresh load and the ad is shown
        // as soon as it arrives; while an ad is on screen, no second one is loaded or shown.
        if (isAdShowing || !isAdAvailable()) {
            if (prefs.getBoolean("isAOpenShow", false) && !isAdShowing) {
                // No ad ready: load one and show it as soon as it arrives
                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        callback.onComplete();
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Wall-clock milliseconds at which this on-demand ad arrived.
                        loadTime = new Date().getTime();
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                appOpenAd = null;
                                isAdShowing = false;
                                loadAd(false);
                                callback.onComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                appOpenAd = null;
                                callback.onComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isAdShowing = true;
                            }
                        });
                        // Shows on the activity passed in, not on currentActivity, as soon as the
                        // load finishes.
                        appOpenAd.show(activity);
                    }
                };
                // Unlike loadAd, this request is not held back when currentActivity is null,
                // because the caller supplies the activity.
                AppOpenAd.load(application, prefs.getString("AOpen", application.getResources().getString(R.string.AOpen)), createAdRequest(), 1, loadCallback);
            } else {
                callback.onComplete();
            }
            return;
        }
        // The flag is checked again because the earlier branch tested it only for loading. When it
        // is off, the ready ad stays cached for a later show and the caller continues at once.
        if (prefs.getBoolean("isAOpenShow", false)) {
            // This replaces any callback set by showAdIfAvailable, so the dismissal reaches this
            // caller's callback.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isAdShowing = false;
                    loadAd(false);
                    callback.onComplete();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    callback.onComplete();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                }
            });
            appOpenAd.show(activity);
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d("Data", "onActivityCreated: ====> create");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> destroy");
        // A screen that closes after the next one has started leaves that one current.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> pause");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> resume");
        // Set on both start and resume, so returning from another screen makes that screen current
        // again.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d("Data", "onActivityCreated: ====> save");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> started");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> stopped");
    }

    /**
     * Runs when the whole app comes to the foreground, not on each screen change. An ad is shown
     * only once an activity is current and AdFlags.bannerLoaded is set. Example: if
     * currentActivity is still null here, loadAd(true) is called and returns without a request
     * because of its own currentActivity check.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (prefs.getBoolean("isAOpenShow", false) && AdFlags.adsAllowed) {
            if (currentActivity != null && AdFlags.bannerLoaded) {
                showAdIfAvailable();
            } else {
                loadAd(true);
            }
        }
        Log.d("AppOpenManager", "onStart");
    }


}
