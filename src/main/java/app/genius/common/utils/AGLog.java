/*
 * Gates logging on an enforce switch. ENABLED or DISABLED forces the choice, while NOT_SET falls
 * back to the app's debuggable flag, which is read once from the application context and cached in
 * static fields.
 */
package app.genius.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.genius.common.AGApplication;

public class AGLog {
    public enum LogEnforceState{
        NOT_SET,
        ENABLED,
        DISABLED
    }
    /**
     * Defaults to NOT_SET, so non-debuggable builds log nothing unless a caller sets ENABLED.
     */
    public static LogEnforceState enforceState = LogEnforceState.NOT_SET;
    public static boolean debugChecked;
    public static boolean debuggable;
    public static void println(int level, String tag, String msg) {
        if (isLoggable()) {
            Log.println(level, tag, msg);
        }
    }

    public static void logError(String msg) {
        println(Log.ERROR, "DefaultTag", msg);
    }

    /**
     * When the application context is not yet available it returns false without setting
     * debugChecked, so a later call tries again.
     */
    public static boolean checkDebuggable() {
        if(debugChecked)
            return debuggable;
        Context context = AGApplication.getAppContext();
        if (context == null) {
            return false;
        } else {
            int flags = AGApplication.getAppContext().getApplicationInfo().flags;
            debuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debugChecked = true;
            return debuggable;
        }
    }

    public static boolean isLoggable() {
        if (enforceState == LogEnforceState.NOT_SET) {
            return checkDebuggable();
        } else if (enforceState == LogEnforceState.ENABLED) {
            return true;
        } else {
            return false;
        }
    }
}
