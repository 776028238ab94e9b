// Stand-in for the ad SDK: an ad service is not rebuilt here.
package h2;

import t1.s_2;

/**
 * Native ad options.
 */
public class b_2 {
    private final s_2 videoOptions;

    b_2(s_2 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private s_2 videoOptions;

        /** Sets the video options. */
        public a_2 h(s_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** Builds the options. */
        public b_2 a() {
            return new b_2(videoOptions);
        }
    }
}
