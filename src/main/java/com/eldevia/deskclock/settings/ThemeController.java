/*
 * Tracks every live activity in a weakly held set so that a theme setting change can recreate all
 * of them. Lifecycle callbacks, registered once per process, add each activity when it is created
 * and drop it when it is destroyed. Because of that, registerCallbacks must run before any
 * activity is created, or that activity is never tracked. applySetting stores the new value and
 * recreates activities at once, while applySettingDelayed schedules each recreate 300 ms later.
 */
package com.eldevia.deskclock.settings;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public class ThemeController {
    // Weakly held so tracked activities can still be garbage collected
    public static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Guards registerCallbacks so the callbacks are installed at most once.
     */
    public static boolean registered = false;
    /**
     * CHANGED is the only constant, so the check in onActivityCreated always passes and every
     * created activity is tracked.
     */
    public static ThemeController.Setting setting = ThemeController.Setting.CHANGED;

    public static Set<Activity> getActivities() {
        return activities;
    }

    public static ThemeController.Setting getSetting() {
        return setting;
    }

    /**
     * Only the first call registers; later calls return without effect, even with a different
     * Application.
     */
    public static void registerCallbacks(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(new ThemeController.ActivityCallbacks());
        }

    }

    public static void refreshActivity(Activity activity) {
        ActivityCompat.recreate(activity);
    }

    public static void applySetting(ThemeController.Setting newSetting) {
        setting = newSetting;
        Iterator<Activity> iterator = activities.iterator();

        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            ActivityCompat.recreate(activity);
        }

    }

    /**
     * The setting is stored before any recreate runs, so the recreated activities see it.
     */
    public static void applySettingDelayed(ThemeController.Setting newSetting) {
        setting = newSetting;
        Iterator<Activity> iterator = activities.iterator();

        while (iterator.hasNext()) {
            final Activity activity = iterator.next();
            // A no-argument Handler binds to the calling thread's Looper, which must exist; each
            // activity gets its own posted recreate.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    ThemeController.refreshActivity(activity);
                }
            }, 300L);
        }

    }
    public static enum Setting {
        CHANGED;
    }

    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public ActivityCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ThemeController.Setting current = ThemeController.getSetting();
            Objects.requireNonNull(current);
            if (current == ThemeController.Setting.CHANGED) {
                ThemeController.getActivities().add(activity);
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        /**
         * Recreate destroys the old instance and creates a new one, so the old entry is removed
         * here and the new one is added in onActivityCreated.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            ThemeController.getActivities().remove(activity);
        }
    }
}
