/*
 * Tests the rate prompt: when it appears by itself, how its stars respond to taps and drags, and
 * what submit does for high and low ratings. RateDialogManager keeps its state in its own
 * preferences (install time, show count, last show time, rated flag). The reset clears that state
 * and sets the install time 13 hours back, so the 12-hour rule is met unless a test changes it.
 * Lottie's executor is swapped for an inline one during each test and restored afterwards, so
 * animations load on the calling thread. The helpers idle the main looper to show the dialog and
 * read star state from the drawables.
 */
package com.eldevia.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.genius.common.rate.RateDialogManager;
import app.genius.common.rate.RateStarContainer;
import app.genius.common.utils.Preferences;
import com.airbnb.lottie.LottieTask;
import com.genius.common.R;

import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    /**
     * One hour in milliseconds, used to place timestamps relative to now.
     */
    static final long H = 3600_000L;
    /**
     * Keeps the original Lottie executor so it can be put back after each test, since
     * LottieTask.EXECUTOR is static.
     */
    static final Executor LOTTIE = LottieTask.EXECUTOR;
    SharedPreferences rp;
    MainActivity main;

    @After
    public void restore() {
        LottieTask.EXECUTOR = LOTTIE;
    }

    @Before
    public void reset() {
        Preferences.cache.clear();
        // An inline executor makes Lottie load its animation on the calling thread, so animation
        // checks do not wait on a background task.
        LottieTask.EXECUTOR = Runnable::run;
        Preferences.getDefault().putBoolean(MainActivity.KEY_WELCOME_FINISHED, true);
        rp = RateDialogManager.getPreferences();
        // commit rather than apply, so the values are written before the activity reads them.
        rp.edit().clear().putLong("install_time", System.currentTimeMillis() - 13 * H).commit();
    }

    RateStarContainer dialog() {
        ShadowLooper.idleMainLooper();
        // The dialog is shown through a posted message, so the looper must idle first; the star
        // container is the parent of the rate area.
        return (RateStarContainer) ShadowDialog.getLatestDialog().findViewById(R.id.rate_area).getParent();
    }

    void star(RateStarContainer c, int i) {
        // Star indices are zero-based: index 4 is the fifth star, index 2 the third.
        c.starLayout.getChildAt(i).performClick();
    }

    @Test // launcher resume shows the prompt; five stars and submit open the store, mark rated, close
    public void rateFromLauncherResume() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateStarContainer c = dialog();
        assertTrue(c.dialog.isShowing());
        // Showing on resume increments the show count from 0 to 1.
        assertEquals(1, rp.getInt("rate_show_count", 0));
        star(c, 4);
        assertEquals("Loved it!", c.titleView.getText().toString());
        assertTrue(c.submitButton.isEnabled());
        c.submitButton.performClick();
        // Five stars open the app's store details page and mark the app rated.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(rp.getBoolean("has_rated", false));
        assertFalse(c.dialog.isShowing());
    }

    @Test // rules: first show allowed, 6h gap, three showings, 12h after install, never after rating
    public void promptRules() {
        // The install time set in reset stays in place: the prompt is still allowed afterwards,
        // which needs it to be at least 12 hours old.
        RateDialogManager.recordInstallTime();
        assertTrue(RateDialogManager.shouldShowRatePrompt());
        RateDialogManager.recordShown();
        assertEquals(1, rp.getInt("rate_show_count", 0));
        assertFalse(RateDialogManager.shouldShowRatePrompt());
        // A last show 7 hours ago passes the 6-hour gap, while a show just now fails it.
        rp.edit().putLong("last_show_time", System.currentTimeMillis() - 7 * H).commit();
        assertTrue(RateDialogManager.shouldShowRatePrompt());
        rp.edit().putInt("rate_show_count", 3).commit();
        assertFalse(RateDialogManager.shouldShowRatePrompt());
        // With only 11 hours since install, the prompt stays hidden even though the count allows
        // it.
        rp.edit().putInt("rate_show_count", 2).putLong("install_time", System.currentTimeMillis() - 11 * H).commit();
        assertFalse(RateDialogManager.shouldShowRatePrompt());
        rp.edit().remove("install_time").commit();
        assertFalse(RateDialogManager.shouldShowRatePrompt());
        // A missing install time blocks the prompt, while an install time of 0 counts as long ago
        // and allows it.
        rp.edit().putLong("install_time", 0).commit();
        assertTrue(RateDialogManager.shouldShowRatePrompt());
        RateDialogManager.markRated();
        assertFalse(RateDialogManager.shouldShowRatePrompt());
    }

    void touch(RateStarContainer c, int action, float x) {
        // Touches are placed at the vertical middle of the star row, so only x decides which star
        // is hit.
        c.starLayout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, c.starLayout.getHeight() / 2f, 0));
    }

    boolean playing(RateStarContainer c) {
        // Makes the Lottie drawable visible before asking the view whether its animation runs.
        c.animationView.getDrawable().setVisible(true, false);
        return c.animationView.isAnimating();
    }

    int stars(RateStarContainer c) {
        int n = 0;
        // A star counts as filled when its drawable was created from the solid star resource.
        for (int i = 0; i < 5; i++) n += shadowOf(((ImageView) c.starLayout.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.rate_star_solid ? 1 : 0;
        return n;
    }

    @Test // menu prompt: tap fills stars, same star does nothing, drag moves star by star both ways, close dismisses unrated
    public void starsDragAndClose() {
        // Three shows already reached the limit, so resume does not open the prompt, and menu item
        // 2 opens it by hand.
        rp.edit().putInt("rate_show_count", 3).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(2);
        RateStarContainer c = dialog();
        star(c, 2);
        assertEquals(3, stars(c));
        assertEquals("It's OK", c.titleView.getText().toString());
        assertEquals(main.getString(R.string.sms_liked_it_desc), c.subtitleView.getText().toString());
        assertTrue(playing(c));
        c.animationView.cancelAnimation();
        // Tapping the star that is already selected does not start the animation again.
        star(c, 2);
        assertFalse(playing(c));
        float w = c.starLayout.getWidth() / 5f;
        assertTrue(w > 0);
        touch(c, MotionEvent.ACTION_DOWN, 4.5f * w);
        // Dragging from the fifth slot down to x = 0.4w leaves one star; the rating follows slot
        // by slot in both directions.
        touch(c, MotionEvent.ACTION_MOVE, 0.5f * w);
        touch(c, MotionEvent.ACTION_MOVE, 0.4f * w);
        assertEquals(1, stars(c));
        assertEquals("Hated it", c.titleView.getText().toString());
        touch(c, MotionEvent.ACTION_MOVE, 3.2f * w);
        assertEquals(4, stars(c));
        // A drag to 3.2w lands in the fourth slot, so four stars show, and rating holds that
        // slot's zero-based index, 3.
        assertEquals(3, c.rating);
        touch(c, MotionEvent.ACTION_UP, 3.2f * w);
        c.findViewById(R.id.close).performClick();
        assertFalse(c.dialog.isShowing());
        // Close dismisses the dialog without marking the app rated.
        assertFalse(rp.getBoolean("has_rated", false));
    }

    @Test // five stars with no store app opens the web page; fewer sends the feedback mail; no mail app gives a toast
    public void storeFallbackAndFeedbackMail() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "browser";
        // Only the web store page resolves to an activity; with activity checking on, starting the
        // store-app intent fails, and submit falls back to the web page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), ri);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RateStarContainer c = dialog();
        star(c, 4);
        c.submitButton.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(2);
        c = dialog();
        star(c, 1);
        c.submitButton.performClick();
        // With checking still on, no mail app resolves; a low rating then shows a toast and still
        // closes the dialog.
        assertEquals(main.getString(R.string.no_email_client_found), ShadowToast.getTextOfLatestToast());
        assertFalse(c.dialog.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(main).clickMenuItem(2);
        c = dialog();
        star(c, 3);
        c.submitButton.performClick();
        // With checking off, the feedback mail goes out wrapped in a chooser, so the send intent
        // is read from its extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getSelector().getDataString());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback: Clock App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with an app information header and lists the device model and API level,
        // each on its own line.
        assertTrue(body.contains("Model: " + Build.MODEL + "\n"));
        assertTrue(body.contains("API Level: " + Build.VERSION.SDK_INT + "\n"));
        assertTrue(body.startsWith("App Information:\n") && body.contains("App Version: 1.0"));
        // Sending feedback for a low rating also marks the app rated.
        assertTrue(rp.getBoolean("has_rated", false));
    }
}
