/*
 * Receives the result of an Ax interstitial load. On success it stores the ad in AdManager's
 * static axInterstitialAd and attaches an AxFullAdContentCallback. On failure it clears the ad and
 * the loading flag and sets axFullAdShowPending, so the next prepare or show call retries.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AxFullAdLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    AxFullAdLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        adManager.axInterstitialAd = null;
        adManager.axFullAdLoading = false; // Reset the loading flag
        adManager.axFullAdShowPending = true;
    }

    @Override
    public void onAdLoaded(final InterstitialAd ad) {
        super.onAdLoaded(ad);
        adManager.axInterstitialAd = ad;
        ad.setFullScreenContentCallback(new AxFullAdContentCallback(this));
    }
}
