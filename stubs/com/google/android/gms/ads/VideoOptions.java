// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Video options for native ads; the stand-in's ads have no video, so it keeps none.
 */
public class VideoOptions {

    public static class Builder {

        /**
         * The choice is ignored here, while the SDK uses it to start native video muted or not.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
