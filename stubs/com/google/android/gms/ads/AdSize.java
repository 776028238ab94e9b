// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner's size in density-independent units.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as widthDp, of the standard height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The height is fixed at 50 here, while the SDK works it out from the device and the
        // width.
        return new AdSize(widthDp, BANNER.height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
