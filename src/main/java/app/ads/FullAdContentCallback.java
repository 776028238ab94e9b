package app.ads;

import t1.h_2;

/**
 * Resets fullAdLoading on every outcome. Only the b override also starts the next load, and only
 * the e override turns AdFlags.adsAllowed off.
 */
class FullAdContentCallback extends h_2 {
    final FullAdLoadCallback loadCallback;

    FullAdContentCallback(FullAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void e() {
        super.e();
        loadCallback.adManager.fullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = false;
    }

    @Override
    public void c(t1.a_2 adError) {
        super.c(adError);
        loadCallback.adManager.fullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = true;
    }

    @Override
    public void b() {
        super.b();
        loadCallback.adManager.fullAdLoading = false; // Reset the loading flag
        loadCallback.adManager.fullAdShowPending = false;
        AdFlags.adsAllowed = true;
        loadCallback.adManager.showFullAd(loadCallback.context); // Load next ad
    }
}
