// Stand-in for Google Mobile Ads' MediaView: a FrameLayout that keeps its image scale type; the
// local test ad has no media to show in it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // The scale type is only stored; unlike the SDK, no media image is scaled.
        imageScaleType = scaleType;
    }
}
