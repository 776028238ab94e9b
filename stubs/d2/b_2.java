// Stand-in for the ad SDK: an ad service is not rebuilt here.
package d2;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told how a full-screen ad load ended.
 */
public abstract class b_2 {
    /** The load failed. */
    public void a(LoadAdError loadAdError) {
    }

    /** The ad loaded. */
    public void b(a_2 ad) {
    }
}
