// Stand-in for Google Mobile Ads' NativeAd: a local test ad whose texts say it is a test ad and
// whose icon is the app's own icon.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static final class Image {
        private final Drawable drawable;

        private Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private String headline;
    private String body;
    private String callToAction;
    private Image icon;

    public NativeAd(Context context, String adUnitId) {
        headline = "Test ad";
        body = "This is a test ad for ad unit " + adUnitId + ".";
        callToAction = "Test ad";
        icon = new Image(context.getApplicationInfo().loadIcon(context.getPackageManager()));
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    /** Drops the ad's assets. */
    public void destroy() {
        headline = body = callToAction = null;
        icon = null;
    }
}
