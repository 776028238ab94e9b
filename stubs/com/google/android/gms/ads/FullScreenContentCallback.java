// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Told when a full-screen or app-open ad is shown, fails to show, or is closed.
 */
public abstract class FullScreenContentCallback {
    /**
     * The SDK's callback also has onAdClicked and onAdImpression, which this stub lacks.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
