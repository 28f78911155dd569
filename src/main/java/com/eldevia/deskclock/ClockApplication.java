/*
 * Configures the common module, analytics, theme callbacks, the rate prompt's install time and the
 * remote-config defaults in initModules. It also counts started activities, so the app-open ad is
 * offered only on the step from zero to one.
 */
package com.eldevia.deskclock;

import android.app.Activity;

import app.genius.common.AGApplication;
import app.genius.common.AGModuleConfig;
import app.genius.common.rate.RateDialogManager;
import app.genius.common.utils.AGAnalytics;

import com.eldevia.deskclock.settings.ThemeController;
import com.eldevia.deskclock.utils.AdUnits;
import com.eldevia.deskclock.utils.FirebaseAnalyticsImpl;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's Application: sets up the common module and shows the app open ad each time the app
 * comes to the foreground.
 */
public class ClockApplication extends AGApplication {
    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    public int startedActivities = 0;

    @Override
    public void initModules() {
        AGModuleConfig.init(new AGModuleConfig.Builder()
                .setFeedbackEmail("feedback@example.com")
                .setEulaUrl("https://example.com/eula")
                .setPrivacyUrl("https://example.com/privacy")
                .setAdUnitId("app-open-ad-unit")
                .setExitAdUnitId("exit-native-ad-unit")
                .setLanguageAdUnitId("language-native-ad-unit"));
        AGAnalytics.setAnalytics(new FirebaseAnalyticsImpl(this));
        ThemeController.registerCallbacks(this);
        RateDialogManager.recordInstallTime();
        // Defaults from the app's XML resource give remote-config reads a value before any fetch
        // has finished.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // The first started activity brings the app to the foreground.
        if (startedActivities++ == 0 && AdUnits.isNativeAppOpenAdEnabled()) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: A starts (0 to 1, ad offered), B starts (1 to 2), A stops (2 to 1); only once
        // all have stopped does the next start offer the ad again.
        startedActivities--;
    }
}
