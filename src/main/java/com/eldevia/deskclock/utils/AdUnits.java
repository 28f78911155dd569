/*
 * Exposes four on/off switches for native ad placements. Each one reads a Firebase Remote Config
 * boolean through RemoteConfig.getBooleanValue under a fixed key, so callers can gate each
 * placement on the currently active config.
 */
package com.eldevia.deskclock.utils;

public class AdUnits {

    public static boolean isNativeAlarmBottomAdEnabled() {
        return RemoteConfig.getBooleanValue("ad_native_alarm_bottom_enabled");
    }

    public static boolean isNativeExitAppAdEnabled() {
        return RemoteConfig.getBooleanValue("ad_native_exit_app_enabled");
    }

    public static boolean isNativeAppOpenAdEnabled() {
        return RemoteConfig.getBooleanValue("ad_native_app_open_ad_enabled");
    }

    public static boolean isNativeHomeBottomAdEnabled() {
        return RemoteConfig.getBooleanValue("ad_native_home_bottom_enabled");
    }
}
