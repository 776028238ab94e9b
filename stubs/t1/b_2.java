// Stand-in for the ad SDK: an ad service is not rebuilt here.
package t1;

import com.google.android.gms.ads.LoadAdError;

/**
 * Listens to a banner or native ad load.
 */
public abstract class b_2 {
    /** The load failed. */
    public void e(LoadAdError loadAdError) {
    }

    /** The ad was closed; the stand-in's banners never close. */
    public void f() {
    }

    /** The ad loaded. */
    public void g() {
    }
}
