/*
 * Logs each event name at debug level, then forwards it to the registered IAnalytics sink when one
 * has been set.
 */
package app.genius.common.utils;

import android.util.Log;

public class AGAnalytics {
    public static IAnalytics analytics;

    public static void setAnalytics(IAnalytics analytics) {
        AGAnalytics.analytics = analytics;
    }

    public static void trackEvent(String name) {
        Log.d("AGAnalytics", "name is " + name);
        if (analytics != null) {
            analytics.track(name);
        }
    }
}
