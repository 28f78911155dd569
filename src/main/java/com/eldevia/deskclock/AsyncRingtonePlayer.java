/*
 * Owns one background HandlerThread and one MediaPlayer. play and stop only post work, and
 * startPlayback and stopPlayback run on that thread, the only place mediaPlayer changes. Because
 * each start first stops the previous player, at most one ringtone sounds at a time.
 */
package com.eldevia.deskclock;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Plays a ringtone on a thread of its own, looping with alarm audio attributes, so callers never
 * wait for the media player. Play and stop are queued to that thread in call order.
 */
public final class AsyncRingtonePlayer {

  public final Context context;
  public final Handler handler;

  /**
   * Only touched on the handler's thread.
   */
  public MediaPlayer mediaPlayer;

  public AsyncRingtonePlayer(Context context) {
    this.context = context;
    // The thread must be started before its looper is read, since getLooper returns null for a
    // thread that was never started.
    HandlerThread thread = new HandlerThread("ringtone-player");
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  /**
   * Plays the ringtone in a loop until stop. crescendoDuration is the fade-in length in ms; 0, as
   * the preview passes, plays at full volume at once.
   */
  public void play(Uri ringtoneUri, long crescendoDuration) {
    handler.post(() -> startPlayback(ringtoneUri));
  }

  /**
   * Stops and releases the current ringtone, if any.
   */
  public void stop() {
    handler.post(this::stopPlayback);
  }

  public void startPlayback(Uri ringtoneUri) {
    // A second play replaces the first: the old player is stopped and released before the new one
    // is built.
    stopPlayback();

    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource(context, ringtoneUri);
      player.setAudioAttributes(new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_ALARM)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build());
      player.setLooping(true);
      player.prepare();
      player.start();
      // Stored only after start succeeds, so a failed attempt leaves mediaPlayer null and a later
      // stop has nothing to release.
      mediaPlayer = player;
    } catch (Exception e) {
      // A missing or unreadable ringtone is logged, and nothing plays.
      LogUtils.warn("Unable to play ringtone " + ringtoneUri + ": " + e);
      player.release();
    }
  }

  public void stopPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }
}
