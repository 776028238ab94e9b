// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Takes the request configuration the app sets at start; the stand-in serves every request alike.
 */
public class MobileAds {

    /**
     * Ignored here, unlike the SDK, which applies the configuration to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
