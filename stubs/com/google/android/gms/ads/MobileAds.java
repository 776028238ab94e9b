// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Keeps the request configuration the app sets at start; the stand-in serves every request alike.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
