// Stand-in for the ad SDK: an ad service is not rebuilt here.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * A native ad's assets; a value left null has no asset.
 */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final Image icon;

    public NativeAd(String headline, String body, String callToAction, String advertiser, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.icon = icon == null ? null : new Image(icon);
    }

    /** Advertiser. */
    public String a() {
        return advertiser;
    }

    /** Body. */
    public String b() {
        return body;
    }

    /** Call to action. */
    public String c() {
        return callToAction;
    }

    /** Headline. */
    public String d() {
        return headline;
    }

    /** Icon. */
    public Image e() {
        return icon;
    }

    /** Media content; the stand-in's ads have no video. */
    public MediaContent f() {
        return new MediaContent();
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Star rating. */
    public Double i() {
        return null;
    }

    /** Store. */
    public String j() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The image's drawable. */
        public Drawable a() {
            return drawable;
        }
    }

    public static class MediaContent {
        private final VideoController videoController = new VideoController();

        public VideoController getVideoController() {
            return videoController;
        }
    }

    /** Controls a media content's video; the stand-in plays none. */
    public static class VideoController {
    }
}
