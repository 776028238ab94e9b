package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stores the outcome of a showAxFullAd request in AdManager's static Ax fields.
 */
class AxFullAdLoadCallback extends d2.b_2 {
    final AdManager adManager;
    final Context context;

    AxFullAdLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void a(LoadAdError loadAdError) {
        super.a(loadAdError);
        // Clears the ad and the loading flag and marks a new load as pending.
        adManager.axInterstitialAd = null;
        adManager.axFullAdLoading = false; // Reset the loading flag
        adManager.axFullAdShowPending = true;
    }

    @Override
    public void b(final d2.a_2 ad) {
        // axFullAdLoading stays true here, blocking new requests until AxFullAdContentCallback
        // resets it.
        super.b(ad);
        adManager.axInterstitialAd = ad;
        ad.c(new AxFullAdContentCallback(this));
    }
}
