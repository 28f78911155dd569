/*
 * Converts dp to pixels and reads the status bar height, caching both in static fields after the
 * first successful lookup.
 */
package app.genius.common.utils;

import android.content.Context;

import app.genius.common.AGApplication;

public class Dimensions {
    public static float density = 0.0f;
    /**
     * A zero result is not cached, so a missing resource or a null context is retried on the next
     * call.
     */
    public static int getStatusBarHeight(Context context) {
        int height = statusBarHeight;

        if (height > 0) {
            return height;
        }

        if (context == null) {
            return 0;
        }
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            height = context.getResources().getDimensionPixelSize(identifier);
        }
        statusBarHeight = height;
        return height;
    }
    public static int statusBarHeight = 0;

    public static float getDensity() {
        if (density > 0.0f) {
            return density;
        }
        // densityDpi divided by 160 gives the scale; for example, 480 dpi gives 3.0, so dpToPx(10)
        // returns 30.
        density = AGApplication.getAppContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
        return density;
    }

    public static int dpToPx(float dp) {
        return Math.round(getDensity() * dp);
    }
}
