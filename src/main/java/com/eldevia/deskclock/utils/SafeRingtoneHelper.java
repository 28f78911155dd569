/*
 * Turns a ringtone Uri into a user-facing title and a playback duration in milliseconds.
 * getDisplayName tries its sources in order, moving to the next only when the previous one yields
 * null: volume name, MediaStore title, then a default-type title or a RingtoneManager title, then
 * the Uri's last path segment. getDuration never opens the three system default Uris; for other
 * Uris it tries MediaMetadataRetriever first and, if that yields nothing, a prepared MediaPlayer.
 * The MediaStore, RingtoneManager and media-decoding lookups catch their own exceptions, log them
 * and fall back rather than throw.
 */
package com.eldevia.deskclock.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.eldevia.deskclock.R;

public class SafeRingtoneHelper {
    /**
     * Column order matters: queryMediaStoreTitle reads index 1, which is TITLE here.
     */
    public static final String[] mediaProjection = {MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.TITLE};

    /**
     * @param ringtoneUri media file to get information from
     * @return a human displayable name for the given ringtone uri.
     */
    public static String getDisplayName(Context context, Uri ringtoneUri) {
        String displayName = null;
        // A null Uri short-circuits to a fixed string resource before any lookup, so the steps
        // below in this method never receive null.
        if (ringtoneUri == null) {
            return context.getString(R.string.L2);
        }
        if (isVolumeUri(ringtoneUri)) {
            // Formatted title for a storage volume uri
            displayName = getVolumeTitle(context, ringtoneUri);
        } else {
            // Ask the media store for the title first.
            displayName = queryMediaStoreTitle(context, ringtoneUri);
            // Each later source is tried only when every earlier one returned null; an empty
            // string from MediaStore is kept as the result.
            if (displayName == null) {
                final String authority = ringtoneUri.getAuthority();
                // Uris under the Settings authority, such as the system default ringtone, alarm
                // and notification Uris, are named by their default type and never reach
                // RingtoneManager.
                if (Settings.AUTHORITY.equals(authority)) {
                    // Default ringtone uris get a title by their default type.
                    displayName = getDefaultRingtoneTitle(context, ringtoneUri);
                } else {
                    // Ask the ringtone manager, then fall back to the last path segment.
                    displayName = getRingtoneManagerTitle(context, ringtoneUri);
                    if (displayName == null) {
                        displayName = ringtoneUri.getLastPathSegment();
                        if (displayName == null) {
                            displayName = context.getString(R.string.N3);
                        }
                    }
                }
            }
        }
        return displayName;
    }

    public static String getDefaultRingtoneTitle(Context context, Uri ringtoneUri) {
        // A Uri whose type matches none of these cases falls through to the same string as
        // TYPE_RINGTONE.
        switch (RingtoneManager.getDefaultType(ringtoneUri)) {
            case RingtoneManager.TYPE_NOTIFICATION:
                return context.getString(R.string.X0);

            case RingtoneManager.TYPE_RINGTONE:
                return context.getString(R.string.Y0);

            case RingtoneManager.TYPE_ALARM:
                return context.getString(R.string.U0);
        }
        return context.getString(R.string.Y0);
    }

    public static String queryMediaStoreTitle(Context context, Uri ringtoneUri) {
        final ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor on every path, including the early return; a null
        // cursor is allowed by the try statement and is checked below.
        try (Cursor cursor = resolver.query(ringtoneUri, mediaProjection, null,
                null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Index 1 is TITLE per mediaProjection; only the first row is read, and its value
                // may itself be null, which sends the caller on to its next fallback.
                return cursor.getString(1);
            }
        } catch (Exception e) {
            // Any failure is logged and turned into null so getDisplayName can fall back.
            Log.w("SafeRingtoneHelper", "Error querying MediaStore for " + ringtoneUri, e);
        }
        return null;
    }

    public static String getRingtoneManagerTitle(Context context, Uri ringtoneUri) {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
            if (ringtone != null) {
                String title = ringtone.getTitle(context);
                // The Ringtone is only used for its name, so it is stopped right after the title
                // is read and is not returned.
                ringtone.stop();
                return title;
            }
        } catch (Exception e) {
            Log.w("SafeRingtoneHelper", "Error getting title from RingtoneManager for " + ringtoneUri, e);
        }
        return null;
    }

    public static String getVolumeTitle(Context context, Uri ringtoneUri) {
        // For a Uri like "volume:internal" the scheme-specific part is "internal"; matching is
        // case-insensitive through toLowerCase.
        final String volumeName = ringtoneUri.getSchemeSpecificPart();
        if (volumeName != null) {
            switch (volumeName.toLowerCase()) {
                case "internal":
                    return context.getString(R.string.C1);
                case "external":
                    return context.getString(R.string.s1);
                default:
                    // Any other volume name, for example "sdcard", is passed as the argument of
                    // the O2 string.
                    return context.getString(R.string.O2, volumeName);
            }
        }
        // Reached only when the Uri has no scheme-specific part.
        return context.getString(R.string.O3);
    }

    /**
     * @param ringtoneUri from which duration will be calculated
     * @return duration of the ringtone in milliseconds; 0 for a null uri, 30000 for default
     * ringtones or when the duration cannot be read.
     */
    public static int getDuration(Context context, Uri ringtoneUri) {
        if (ringtoneUri == null) {
            return 0;
        }

        // The three system default Uris are never opened; their duration is fixed at 30000 ms.
        if (Settings.System.DEFAULT_RINGTONE_URI.equals(ringtoneUri) ||
                Settings.System.DEFAULT_NOTIFICATION_URI.equals(ringtoneUri) ||
                Settings.System.DEFAULT_ALARM_ALERT_URI.equals(ringtoneUri)) {
            // Default media, return fixed duration
            return 30000;
        }

        int duration = 0;

        // Read the duration from the metadata first, then fall back to preparing a MediaPlayer.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure here, including parseInt throwing on a non-numeric value, is logged and
            // falls through to the MediaPlayer attempt; a null duration string also falls through.
            retriever.setDataSource(context, ringtoneUri);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                // The finally block still releases the retriever before this value is returned.
                return Integer.parseInt(durationStr);
            }
        } catch (Exception e) {
            Log.w("SafeRingtoneHelper", "Error getting duration from MediaMetadataRetriever for " + ringtoneUri, e);
        } finally {
            try {
                // Release errors are ignored so cleanup never replaces the result or the original
                // exception.
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, ringtoneUri);
            // prepare() is synchronous and blocks the calling thread while the media is opened.
            mp.prepare();
            duration = mp.getDuration();
        } catch (Exception e) {
            Log.w("SafeRingtoneHelper", "Error getting duration from MediaPlayer for " + ringtoneUri, e);
            // A MediaPlayer failure yields 30000 ms, the same value as the default Uris, while a
            // null Uri yields 0, so a result of 30000 does not prove the media was read.
            duration = 30000; // fallback
        } finally {
            try {
                mp.release();
            } catch (Exception ignored) {
            }
        }
        return duration;
    }

    /**
     * Indicates if the {@code ringtoneUri} uses the "volume" scheme.
     */
    public static boolean isVolumeUri(Uri ringtoneUri) {
        return ringtoneUri != null && "volume".equals(ringtoneUri.getScheme());
    }
}
