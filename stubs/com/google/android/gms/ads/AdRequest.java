// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * One ad request; the stand-in's requests carry nothing.
 */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
