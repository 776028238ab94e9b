// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

import java.util.List;

/**
 * Test devices and the maximum content rating for every ad request; the stand-in serves every
 * request alike, so it keeps neither.
 */
public class RequestConfiguration {

    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
