/*
 * Requests the draw-over-other-apps permission through SettingLauncherPadActivity and polls for it
 * on a Timer thread once a second for about a minute. On grant it hands the callback to the main
 * thread and relaunches the pad so it closes. The active timer is kept in pollTimer, so a new
 * request or the pad's result cancels the old poll.
 */
package app.genius.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.genius.common.AGApplication;

import java.util.Timer;
import java.util.TimerTask;

public class Permissions {

    public static Timer pollTimer;

    public static boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(AGApplication.getAppContext());
    }

    public static void requestOverlayPermission(Context context, Runnable onGranted, boolean backToAppLockHome) {
        // 4: overlay permission settings
        SettingLauncherPadActivity.startSystemSettings(AGApplication.getAppContext(), 4, backToAppLockHome);
        if (onGranted != null) {
            startPolling(onGranted);
        }
    }

    public static void startPolling(final Runnable onGranted) {
        // Cancels any earlier poll so only one timer runs at a time.
        stopPolling();
        // run() cancels through this captured local, so it still stops this timer after
        // stopPolling has cleared or replaced pollTimer.
        final Timer timer = pollTimer = new Timer();
        timer.schedule(new TimerTask() {
            public int tickCount;

            @Override
            public void run() {
                // Ticks start immediately and repeat every 1000 ms; the 61st tick cancels, which
                // gives at most 60 checks.
                if (++tickCount > 60) { // max 60 seconds
                    timer.cancel();
                    return;
                }
                boolean granted = hasOverlayPermission();
                Log.d("Permission.UsageAccess", "Poll once, granted: " + granted);
                if (granted) {
                    timer.cancel();
                    Threads.postToMainThread(onGranted);
                    SettingLauncherPadActivity.launchAndClose(AGApplication.getAppContext());
                }
            }
        }, 0, 1000);
    }

    public static void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
