package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Resets fullAdLoading on every outcome. Only the dismissal also starts the next load, and only
 * the shown override turns AdFlags.adsAllowed off.
 */
class FullAdContentCallback extends FullScreenContentCallback {
    final FullAdLoadCallback loadCallback;

    FullAdContentCallback(FullAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        loadCallback.adManager.fullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.adManager.fullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.adManager.fullAdLoading = false; // Reset the loading flag
        loadCallback.adManager.fullAdShowPending = false;
        AdFlags.adsAllowed = true;
        loadCallback.adManager.showFullAd(loadCallback.context); // Load next ad
    }
}
