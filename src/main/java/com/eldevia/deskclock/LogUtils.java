/*
 * Every line goes to android.util.Log under the DeskClock tag, as debug through log and as a
 * warning through warn.
 */
package com.eldevia.deskclock;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public final class LogUtils {

  public static final String TAG = "DeskClock";

  public static void log(String message) {
    Log.d(TAG, message);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }
}
