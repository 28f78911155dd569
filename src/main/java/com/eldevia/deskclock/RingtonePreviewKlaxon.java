package com.eldevia.deskclock;

import android.content.Context;
import android.net.Uri;

public final class RingtonePreviewKlaxon {

  public static AsyncRingtonePlayer player;

  /**
   * Synchronized so that concurrent first calls create only one player.
   */
  public static synchronized AsyncRingtonePlayer getPlayer(Context context) {
    if (player == null) {
      // The one shared player outlives any caller, so it keeps the application context rather than
      // the one passed in.
      player = new AsyncRingtonePlayer(context.getApplicationContext());
    }

    return player;
  }

  /**
   * Plays the given ringtone as a preview, stopping any preview already playing.
   */
  public static void start(Context context, Uri ringtoneUri) {
    // Make sure we are stop before starting
    stop(context);

    LogUtils.log("RingtonePreviewKlaxon.start()");

    getPlayer(context).play(ringtoneUri, 0L);
  }

  /**
   * Stop the playback immediately.
   */
  public static void stop(Context context) {
    LogUtils.log("RingtonePreviewKlaxon.stop()");

    getPlayer(context).stop();
  }
}
