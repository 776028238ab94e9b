/*
 * Holds static ad flags; adsAllowed is cleared while an interstitial shows.
 */
package app.ads;

public class AdFlags {
    public static boolean adsAllowed = true;
    public static boolean bannerLoaded = false;
}
