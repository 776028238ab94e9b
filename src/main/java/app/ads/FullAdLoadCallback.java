package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stores the outcome of a showFullAd request in AdManager's static fields.
 */
class FullAdLoadCallback extends d2.b_2 {
    final AdManager adManager;
    final Context context;

    FullAdLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void a(LoadAdError loadAdError) {
        super.a(loadAdError);
        // Clears the ad and the loading flag and marks a new load as pending.
        adManager.interstitialAd = null;
        adManager.fullAdLoading = false; // Reset the loading flag
        adManager.fullAdShowPending = true;
    }

    @Override
    public void b(final d2.a_2 ad) {
        // fullAdLoading stays true here, blocking new requests until FullAdContentCallback resets
        // it.
        super.b(ad);
        adManager.interstitialAd = ad;
        ad.c(new FullAdContentCallback(this));
    }
}
