// Stand-in for the ad SDK: an ad service is not rebuilt here.
package t1;

/**
 * Video options for native ads; the stand-in's ads have no video.
 */
public class s_2 {
    private final boolean startMuted;

    s_2(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted;

        /** Whether videos start muted. */
        public a_2 b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public s_2 a() {
            return new s_2(startMuted);
        }
    }
}
