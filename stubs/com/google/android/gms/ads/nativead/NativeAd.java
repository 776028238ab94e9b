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

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public Image getIcon() {
        return icon;
    }

    /** Media content; the stand-in's ads have no video. */
    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    /**
     * Price, star rating and store are always null in this stub; the SDK returns them when the ad
     * has them.
     */
    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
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

        public Drawable getDrawable() {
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
