/*
 * Decides when to show the rating prompt and shows it. All of its state lives in one private
 * preferences file: the install time, how many times the dialog was shown, when it last appeared,
 * and whether the user rated. Callers record the install time early, ask shouldShowRatePrompt,
 * then call showDialogAndRecord. RateStarContainer calls markRated on submit, which stops every
 * later prompt.
 */
package app.genius.common.rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import app.genius.common.AGApplication;

import com.genius.common.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class RateDialogManager {

    private static final String KEY_SHOW_COUNT = "rate_show_count";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_HAS_RATED = "has_rated";

    private static final int MAX_SHOW_COUNT = 3;
    private static final long MIN_SHOW_INTERVAL = 6 * 60 * 60 * 1000L; // 6 hours
    private static final long MIN_TIME_AFTER_INSTALL = 12 * 60 * 60 * 1000L; // 12 hours after install

    public static SharedPreferences getPreferences() {
        return AGApplication.getAppContext().getSharedPreferences("RateDialogPrefs", Context.MODE_PRIVATE);
    }

    public static void recordInstallTime() {
        SharedPreferences prefs = getPreferences();
        // Only the first call writes, so later launches keep the original install time.
        if (!prefs.contains(KEY_INSTALL_TIME)) {
            prefs.edit()
                    .putLong(KEY_INSTALL_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    public static void markRated() {
        getPreferences().edit().putBoolean(KEY_HAS_RATED, true).apply();
    }

    /**
     * The checks run in order. It returns true only when the user has not rated, there have been
     * fewer than three showings, six hours have passed since the last one (0 means never shown),
     * and twelve hours have passed since install. Example: installed at hour 0 and shown at hour
     * 13; asked at hour 16, 3 < 6 gives false; asked at hour 20, it gives true if the count is
     * still below 3.
     */
    public static boolean shouldShowRatePrompt() {
        SharedPreferences prefs = getPreferences();

        // 用户已经评分过，不再展示
        if (prefs.getBoolean(KEY_HAS_RATED, false)) {
            return false;
        }

        // 已经展示了最大次数，不再展示
        if (prefs.getInt(KEY_SHOW_COUNT, 0) >= MAX_SHOW_COUNT) {
            return false;
        }

        // 检查距离上次展示的时间间隔
        long lastShowTime = prefs.getLong(KEY_LAST_SHOW_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (lastShowTime != 0 && (currentTime - lastShowTime < MIN_SHOW_INTERVAL)) {
            return false;
        }

        // 检查安装后是否过了足够时间
        long installTime = prefs.getLong(KEY_INSTALL_TIME, currentTime);
        if (currentTime - installTime < MIN_TIME_AFTER_INSTALL) {
            return false;
        }

        return true;
    }

    public static void recordShown() {
        SharedPreferences prefs = getPreferences();
        int currentCount = prefs.getInt(KEY_SHOW_COUNT, 0);
        prefs.edit()
                .putInt(KEY_SHOW_COUNT, currentCount + 1)
                .putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * The layout's root must be a RateStarContainer for the cast. The dialog is not cancelable, so
     * only the container's buttons can dismiss it, which is why the container receives the dialog
     * after show().
     */
    public static void showDialog(Context context) {
        RateStarContainer starContainer = (RateStarContainer) LayoutInflater.from(context).inflate(R.layout.rate_dialog, null);
        AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.StyleX_MaterialAlertDialog_Centered_FullWidthButtons)
                .setView(starContainer)
                .setCancelable(false)
                .show();
        starContainer.setDialog(dialog);
    }

    /**
     * 展示评分框并记录展示次数
     */
    public static void showDialogAndRecord(Context context) {
        // Each call counts toward MAX_SHOW_COUNT and restarts the six-hour interval, whatever the
        // user then does in the dialog.
        showDialog(context);
        recordShown();
    }
}
