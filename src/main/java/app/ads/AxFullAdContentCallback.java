package app.ads;

import t1.h_2;

/**
 * Resets axFullAdLoading on every outcome. Only the b override also starts the next load, and only
 * the e override turns AdFlags.adsAllowed off.
 */
class AxFullAdContentCallback extends h_2 {
    final AxFullAdLoadCallback loadCallback;

    AxFullAdContentCallback(AxFullAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void e() {
        super.e();
        loadCallback.adManager.axFullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = false;
    }

    @Override
    public void c(t1.a_2 adError) {
        super.c(adError);
        loadCallback.adManager.axFullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = true;
    }

    @Override
    public void b() {
        super.b();
        loadCallback.adManager.axFullAdLoading = false; // Reset the loading flag
        loadCallback.adManager.axFullAdShowPending = false;
        AdFlags.adsAllowed = true;
        loadCallback.adManager.showAxFullAd(loadCallback.context); // Load next ad
    }
}
