/*
 * Requests, places and shows Google Mobile Ads for a primary and an Ax set of ad units, each with
 * a banner, an interstitial and a native path. Each request first checks ConnectivityChecker and
 * an on/off switch in MyPrefs, then takes the ad unit id from MyPrefs, with a string resource as
 * fallback. An interstitial is loaded by showFullAd and stored by FullAdLoadCallback. It is shown
 * after prepareFullAd and scheduleFullAd post a FullShowTask that reaches showFullInterstitial on
 * the UI thread, and the Ax methods mirror this with their own state. Banner and native views join
 * their container only once loaded; otherwise the container is emptied and hidden.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import krk.ludo.ludoking.ludoclassic.R;

public class AdManager {
    /**
     * fullRunnable is the FullShowTask built by the latest prepareFullAd call; scheduleFullAd
     * posts it through fullHandler on the main looper.
     */
    private Handler fullHandler;
    private Runnable fullRunnable;
    /**
     * Static, so every AdManager shares the last interstitial that FullAdLoadCallback stored; a
     * failed load resets it to null, and showFullInterstitial acts only when it is non-null.
     */
    static InterstitialAd interstitialAd;
    SharedPreferences prefs;
    /**
     * fullAdLoading is true from the start of a request until a load failure or a full-screen
     * callback, so after a successful load it stays true while the ad waits and showFullAd ignores
     * further calls. fullAdShowPending becomes true after a failed load and makes the next
     * prepareFullAd or showFullInterstitial request a new ad.
     */
    public static boolean fullAdLoading = false;
    public static boolean fullAdShowPending = false;
    /**
     * nativeContainer is replaced on every loadNativeAd call, so callbacks from an earlier request
     * act on the latest container. In this class nativeAdsEnabled is only ever set to false, on a
     * native load failure; after that, loaded native ads are no longer placed.
     */
    RelativeLayout nativeContainer;
    NativeAdView nativeAdView;
    public boolean nativeAdsEnabled = true;

    /**
     * Ax counterparts of the fields above, used by the Ax methods and their callbacks.
     */
    private Handler axFullHandler;
    private Runnable axFullRunnable;
    static InterstitialAd axInterstitialAd;
    public static boolean axFullAdLoading = false;
    public static boolean axFullAdShowPending = false;
    RelativeLayout axNativeContainer;
    NativeAdView axNativeAdView;
    public boolean axNativeAdsEnabled = true;

    /**
     * Every loader reads its on/off switch and its ad unit id from this MyPrefs store.
     */
    public AdManager(Context context) {
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the screen width in
     * dp, which is widthPixels divided by density and truncated, so 1080 px at density 2.75 gives
     * 392 dp.
     */
    private AdSize createAdSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
    }

    /**
     * Offline or with isABanShow off, the container is hidden and emptied and no request is made.
     * Otherwise a new view is built on every call, and the container only receives it when the
     * onAdLoaded override runs.
     */
    public void loadBannerAd(Context context, RelativeLayout adContainer, AdSize adSize, boolean isTop) {
        ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
        if (!checker.isOnline(context) || !prefs.getBoolean("isABanShow", false)) {
            adContainer.setVisibility(View.GONE);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            adContainer.removeAllViews();
            return;
        }

        AdView adView = new AdView(context);
        // A unit id stored under ABanner wins; the R.string.ABanner resource is used only when the
        // key is absent.
        String adUnit = prefs.getString("ABanner", context.getResources().getString(R.string.ABanner));
        adView.setAdUnitId(adUnit);

        // Create a custom AdSize based on the screen size of the device
        AdSize adSize1 = createAdSize(context);
        adView.setAdSize(adSize1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adContainer.setVisibility(View.GONE);
                adContainer.setBackgroundColor(Color.TRANSPARENT);
                adContainer.removeAllViews();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Removing first keeps at most the latest banner in the container when
                // loadBannerAd runs repeatedly.
                adContainer.setBackgroundColor(Color.TRANSPARENT);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        adView.loadAd(adRequest);

        // The params are set on adView itself, so they apply whenever onAdLoaded adds it to the
        // RelativeLayout container; isTop picks the top or bottom edge, always centered
        // horizontally.
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isTop) {
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adViewParams);
    }

    /**
     * Starts an interstitial load, not a display. If the device is offline, isAFullShow is off or
     * fullAdLoading is set, it returns at once, so a second call before FullAdLoadCallback answers
     * sends no request.
     */
    public void showFullAd(Context context) {
        ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
        if (!checker.isOnline(context) || !prefs.getBoolean("isAFullShow", false) || fullAdLoading) {
            return;
        }

        // The flag is set before the asynchronous request so that overlapping calls are dropped.
        // FullAdLoadCallback clears it on failure, and FullAdContentCallback clears it when the ad
        // shows, fails to show or is dismissed.
        fullAdLoading = true; // Set the loading flag
        AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id comes from AFull in prefs, else from R.string.AFull. The callback keeps this
        // manager and the context so it can store the ad and start the next load after dismissal.
        InterstitialAd.load(context, prefs.getString("AFull", context.getResources().getString(R.string.AFull)), adRequest, new FullAdLoadCallback(this, context));
    }

    /**
     * Must run before scheduleFullAd, which posts the FullShowTask built here, and each call
     * replaces the previous task. It retries the load only while fullAdShowPending is set by a
     * failed load, and it swallows any exception.
     */
    public void prepareFullAd(Activity activity, Context context) {
        try {
            fullRunnable = new FullShowTask(this, activity, context);
            if (fullAdShowPending) {
                // Both flags are cleared before showFullAd so that its loading guard cannot skip
                // the retry, and so that a later call does not retry again without a new failure.
                fullAdLoading = false; // Reset the loading flag for rescheduling
                fullAdShowPending = false;
                showFullAd(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads one native ad into container, switched by isANatShow and using the ANat unit id.
     */
    public void loadNativeAd(Context context, Activity activity, RelativeLayout container, boolean isBanner) {
        nativeContainer = container;
        ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
        if (!checker.isOnline(context) || !prefs.getBoolean("isANatShow", false)) {
            nativeContainer.setBackgroundColor(Color.TRANSPARENT);
            nativeContainer.removeAllViews();
            nativeContainer.setVisibility(View.GONE);
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("ANat", context.getResources().getString(R.string.ANat)));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // A fresh view with no parent is inflated for each loaded ad and filled before it
                // is attached; isBanner picks native_banner_ads or native_full_ads.
                LayoutInflater inflater = activity.getLayoutInflater();
                nativeAdView = (NativeAdView) inflater.inflate(isBanner ? R.layout.native_banner_ads : R.layout.native_full_ads, null);
                populateNativeAdView(nativeAd, nativeAdView, isBanner);
                // The container is cleared before the new view goes in; if an earlier failure has
                // turned nativeAdsEnabled off, the container is hidden instead.
                nativeContainer.removeAllViews();
                if (nativeAdsEnabled) {
                    nativeContainer.addView(nativeAdView);
                } else {
                    nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                    nativeContainer.removeAllViews();
                    nativeContainer.setVisibility(View.GONE);
                }
            }
        });

        // Native video starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // After this, onNativeAdLoaded hides the container instead of placing later ads
                // for this instance.
                nativeAdsEnabled = false;
                nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }
        }).withNativeAdOptions(adOptions).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as loadBannerAd, but switched by isAXBannerShow and using the AXBanner unit id,
     * with R.string.AXBanner as fallback.
     */
    public void loadAxBannerAd(Context context, RelativeLayout adContainer, AdSize adSize, boolean isTop) {
        ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
        if (!checker.isOnline(context) || !prefs.getBoolean("isAXBannerShow", false)) {
            adContainer.setVisibility(View.GONE);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            adContainer.removeAllViews();
            return;
        }

        AdView adView = new AdView(context);
        String adUnit = prefs.getString("AXBanner", context.getResources().getString(R.string.AXBanner));
        adView.setAdUnitId(adUnit);

        // Create a custom AdSize based on the screen size of the device
        AdSize adSize1 = createAdSize(context);
        adView.setAdSize(adSize1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adContainer.setVisibility(View.GONE);
                adContainer.setBackgroundColor(Color.TRANSPARENT);
                adContainer.removeAllViews();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setBackgroundColor(Color.TRANSPARENT);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        adView.loadAd(adRequest);

        // As in loadBannerAd, isTop chooses the top or bottom edge, and the view is centered
        // horizontally once it is added.
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isTop) {
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adViewParams);
    }

    /**
     * Ax counterpart of showFullAd, guarded by isAXFullShow and the static axFullAdLoading flag;
     * it loads the AXFull unit and hands the result to AxFullAdLoadCallback.
     */
    public void showAxFullAd(Context context) {
        ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
        if (!checker.isOnline(context) || !prefs.getBoolean("isAXFullShow", false) || axFullAdLoading) {
            return;
        }

        axFullAdLoading = true; // Set the loading flag
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, prefs.getString("AXFull", context.getResources().getString(R.string.AXFull)), adRequest, new AxFullAdLoadCallback(this, context));
    }

    /**
     * Ax counterpart of prepareFullAd: it builds the AxFullShowTask that scheduleAxFullAd posts,
     * and it retries the Ax load only after a failed one.
     */
    public void prepareAxFullAd(Activity activity, Context context) {
        try {
            axFullRunnable = new AxFullShowTask(this, activity, context);
            if (axFullAdShowPending) {
                axFullAdLoading = false; // Reset the loading flag for rescheduling
                axFullAdShowPending = false;
                showAxFullAd(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ax counterpart of loadNativeAd, switched by isAXNatShow and using the AXNat unit id with its
     * own container and enabled flag.
     */
    public void loadAxNativeAd(Context context, Activity activity, RelativeLayout container, boolean isBanner) {
        axNativeContainer = container;
        ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
        if (!checker.isOnline(context) || !prefs.getBoolean("isAXNatShow", false)) {
            axNativeContainer.setBackgroundColor(Color.TRANSPARENT);
            axNativeContainer.removeAllViews();
            axNativeContainer.setVisibility(View.GONE);
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("AXNat", context.getResources().getString(R.string.AXNat)));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                LayoutInflater inflater = activity.getLayoutInflater();
                axNativeAdView = (NativeAdView) inflater.inflate(isBanner ? R.layout.native_banner_ads : R.layout.native_full_ads, null);
                populateNativeAdView(nativeAd, axNativeAdView, isBanner);
                axNativeContainer.removeAllViews();
                if (axNativeAdsEnabled) {
                    axNativeContainer.addView(axNativeAdView);
                } else {
                    axNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                    axNativeContainer.removeAllViews();
                    axNativeContainer.setVisibility(View.GONE);
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                axNativeAdsEnabled = false;
                axNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                axNativeContainer.removeAllViews();
                axNativeContainer.setVisibility(View.GONE);
            }
        }).withNativeAdOptions(adOptions).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the layout's asset views with adView, then fills them from nativeAd; the casts
     * below expect each id to be the TextView, Button, ImageView or RatingBar it is cast to. The
     * media view is registered only for the full layout. A null optional asset hides its view, and
     * setNativeAd comes last, after every asset view is registered.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean isBanner) {
        if (!isBanner) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Visibility is set in both branches, so the result does not depend on the layout's
        // default.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binding happens after the asset views are registered and filled, so the ad is tied to
        // the final views.
        adView.setNativeAd(nativeAd);

        nativeAd.getMediaContent().getVideoController();
    }

    /**
     * Shows the stored interstitial only if one exists; with none, nothing happens. If
     * fullAdShowPending is still set from an earlier failed load, it clears both flags and
     * requests a new ad right after calling show. Exceptions are swallowed.
     */
    public void showFullInterstitial(Activity activity, Context context) {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                if (fullAdShowPending) {
                    fullAdLoading = false; // Reset the loading flag for rescheduling
                    fullAdShowPending = false;
                    showFullAd(context);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the task from the latest prepareFullAd to the main looper after 1 ms, with a new
     * Handler each time. The chain runs FullShowTask, then FullShowRunnable on the activity's UI
     * thread, then showFullInterstitial.
     */
    public void scheduleFullAd() {
        try {
            fullHandler = new Handler(Looper.getMainLooper());
            fullHandler.postDelayed(fullRunnable, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Ax counterpart of showFullInterstitial, using axInterstitialAd and the Ax flags.
     */
    public void showAxInterstitial(Activity activity, Context context) {
        try {
            if (axInterstitialAd != null) {
                axInterstitialAd.show(activity);
                if (axFullAdShowPending) {
                    axFullAdLoading = false; // Reset the loading flag for rescheduling
                    axFullAdShowPending = false;
                    showAxFullAd(context);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ax counterpart of scheduleFullAd, posting the AxFullShowTask built by prepareAxFullAd.
     */
    public void scheduleAxFullAd() {
        try {
            axFullHandler = new Handler(Looper.getMainLooper());
            axFullHandler.postDelayed(axFullRunnable, 1);
        } catch (Exception e) {
        }
    }
}
