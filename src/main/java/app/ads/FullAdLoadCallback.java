/*
 * Receives the result of an interstitial load. On success it stores the ad in AdManager's static
 * interstitialAd and attaches a FullAdContentCallback. On failure it clears the ad and
 * fullAdLoading and sets fullAdShowPending, so the next prepareFullAd or showFullInterstitial call
 * retries.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FullAdLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    FullAdLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        adManager.interstitialAd = null;
        adManager.fullAdLoading = false; // Reset the loading flag
        adManager.fullAdShowPending = true;
    }

    @Override
    public void onAdLoaded(final InterstitialAd ad) {
        super.onAdLoaded(ad);
        adManager.interstitialAd = ad;
        ad.setFullScreenContentCallback(new FullAdContentCallback(this));
    }
}
