/*
 * Opens system settings screens on the app's behalf and closes itself afterwards.
 * startSystemSettings launches it with a START_TO code, and handleIntent acts on that code from
 * onCreate or onNewIntent: code 4 opens the overlay-permission screen for a result and then starts
 * GuideActivity, and code 3 just finishes. When the settings screen returns, onActivityResult
 * stops the Permissions polling and finishes. A receiver for close-system-dialogs broadcasts is
 * registered from onCreate until onDestroy.
 */
package app.genius.common.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.genius.common.AGApplication;

import java.util.Objects;

public class SettingLauncherPadActivity extends Activity {
    public static final String TAG = "SettingLauncherPadActivity";
    /**
     * Logs the reason extra of each close-system-dialogs broadcast; the listed reasons return
     * early.
     */
    public final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                Log.d(getTag(), "CloseSystemDialogsReceiver onReceive reason = " + reason);
                if ("homekey".equals(reason) || "recentapps".equals(reason) || "voiceinteraction".equals(reason) || "lock".equals(reason)) {
                    return;
                }
                "assist".equals(reason);
            }
        }
    };

    public static String getTag() {
        return TAG;
    }

    public final void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ends the polling started by Permissions.requestOverlayPermission and finishes, whatever
        // the request code.
        Log.d(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        Permissions.stopPolling();
        if (requestCode == 2) {
            if (getIntent() != null) {
                getIntent().getBooleanExtra("BACK_TO_APPLOCK_HOME", false);
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as not exported here and unregistered in onDestroy. The two must stay paired,
        // since unregistering a receiver that was never registered throws.
        ContextCompat.registerReceiver(this, this.closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ContextCompat.RECEIVER_NOT_EXPORTED);

        handleIntent(null);
    }

    public static void startSystemSettings(Context context, int startTo, boolean backToAppLockHome) {
        Log.d(TAG, "startSystemSettingsActivity startTo = " + startTo);
        Intent intent = new Intent(context, SettingLauncherPadActivity.class);
        // NEW_TASK is required because callers pass the application context, which is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("START_TO", startTo);
        intent.putExtra("BACK_TO_APPLOCK_HOME", backToAppLockHome);
        context.startActivity(intent);
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null) {
            // A missing extra defaults to 1, which falls to the default branch and does nothing.
            int startTo = intent.getIntExtra("START_TO", 1);
            Log.d(TAG, "handleIntentEvent startTo = " + startTo);
            switch (startTo) {
                case 4: // overlay permission settings
                    try {
                        Intent overlayIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        // resolveActivity checks that some settings screen can handle the request;
                        // otherwise the pad finishes at once.
                        if (overlayIntent.resolveActivity(getPackageManager()) != null) {
                            Intent guideIntent = new Intent(AGApplication.getAppContext(), GuideActivity.class);
                            guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(overlayIntent, 0);
                            // The guide is started 400 ms after the settings screen is launched,
                            // on the main thread.
                            Threads.postToMainThreadDelayed(() -> {
                                launchIntent(guideIntent);
                            }, 400);
                        } else {
                            Log.w(TAG, "No activity found to handle overlay permission request");
                            finish();
                        }
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, "Error launching overlay permission activity", e);
                        finish();
                        return;
                    }
                case 3: // close this pad
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A START_TO 3 from launchAndClose that reaches an existing instance arrives here and
        // finishes it.
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        unregisterReceiver(this.closeDialogReceiver);
    }

    /**
     * Sends START_TO 3; Permissions calls this after the permission is granted so the pad closes.
     */
    public static void launchAndClose(Context context) {
        Intent intent = new Intent(context,SettingLauncherPadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("START_TO", 3);
        context.startActivity(intent);
    }
}
