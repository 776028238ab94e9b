package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Resets axFullAdLoading on every outcome. Only the dismissal also starts the next load, and only
 * the shown override turns AdFlags.adsAllowed off.
 */
class AxFullAdContentCallback extends FullScreenContentCallback {
    final AxFullAdLoadCallback loadCallback;

    AxFullAdContentCallback(AxFullAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        loadCallback.adManager.axFullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.adManager.axFullAdLoading = false; // Reset the loading flag
        AdFlags.adsAllowed = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.adManager.axFullAdLoading = false; // Reset the loading flag
        loadCallback.adManager.axFullAdShowPending = false;
        AdFlags.adsAllowed = true;
        loadCallback.adManager.showAxFullAd(loadCallback.context); // Load next ad
    }
}
