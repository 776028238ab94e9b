// Stand-in for the ad SDK: an ad service is not rebuilt here.
package adsize;

import android.content.Context;

/**
 * A banner's size in density-independent units.
 */
public class BannerSize {
    public static final BannerSize STANDARD = new BannerSize(320, 50);

    private final int width;
    private final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as widthDp, of the standard height. */
    public static BannerSize a(Context context, int widthDp) {
        return new BannerSize(widthDp, STANDARD.height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
