/*
 * Runs the app's ad flows under Robolectric: the exit dialog on back, the native ad on the
 * language screen, the app-open ad across foregrounds and the remote flags. It also checks the
 * load, show and release rules of AppOpenAdManager, AGNativeAdView and ExitAdManager. Idling the
 * main looper decides when queued ad loads complete.
 */
package com.eldevia.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.genius.common.AGApplication;
import app.genius.common.AGModuleConfig;
import app.genius.common.ad.AGNativeAdView;
import app.genius.common.ad.ExitAdManager;
import app.genius.common.language.LanguageSelectionActivity;
import app.genius.common.utils.Preferences;

import com.eldevia.deskclock.utils.AdUnits;
import com.genius.common.R;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    ClockApplication app;

    @Before
    public void setUp() {
        Preferences.cache.clear();
        app = (ClockApplication) RuntimeEnvironment.getApplication();
        // Marks the welcome finished, so MainActivity skips the consent request and the welcome
        // fragment in every test.
        Preferences.getDefault().putBoolean(MainActivity.KEY_WELCOME_FINISHED, true);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // The text reads against the colour of the nearest view behind it that has one: contrast 4.5:1 or more.
    static void assertReadable(TextView t) {
        View behind = t;
        while (behind.getBackground() == null) behind = (View) behind.getParent();
        // getCurrent picks the drawable for the present state, and the cast needs a plain colour
        // there; black on white gives 21, the highest ratio.
        int bg = ((ColorDrawable) behind.getBackground().getCurrent()).getColor();
        double contrast = ColorUtils.calculateContrast(t.getCurrentTextColor(), bg);
        assertTrue(t.getText() + ": " + contrast, contrast >= 4.5);
    }

    // Back on the launcher shows the sized, non-cancelable exit dialog with its ad; No stays, Yes finishes.
    @Test
    public void exitDialogFromLauncherBack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs pending main-looper work, such as the exit ad load, before back is pressed.
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        // The dialog is as wide as the screen less one margin per side: a 400 px screen with a 20
        // px margin gives 360.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - 2 * margin,
                dialog.getWindow().getAttributes().width);
        AGNativeAdView ad = activity.exitAdManager.adView;
        // The ad sits in the same container as the button row, two levels above the yes button.
        assertSame(dialog.findViewById(R.id.btn_yes).getParent().getParent(), ad.getParent());
        assertEquals("This is a test ad for ad unit exit-native-ad-unit.", text(ad, R.id.ad_body));
        assertReadable(ad.findViewById(R.id.ad_body));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second back after No builds a new dialog rather than reusing the dismissed one.
        activity.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, second);
        second.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    // The language screen's ad_container shows the native ad once it arrives.
    @Test
    public void nativeAdOnLanguageScreen() {
        Activity activity = Robolectric.setupActivity(LanguageSelectionActivity.class);
        ViewGroup container = activity.findViewById(R.id.ad_container);
        // The ad view is the container's first child; a visible native view and an invisible
        // placeholder mean the ad has arrived.
        AGNativeAdView ad = (AGNativeAdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_view).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_placeholder).getVisibility());
        assertEquals("Test ad", text(ad, R.id.ad_headline));
        assertEquals("This is a test ad for ad unit language-native-ad-unit.", text(ad, R.id.ad_body));
        assertEquals("Test ad", text(ad, R.id.ad_call_to_action));
        for (int id : new int[] {R.id.ad_headline, R.id.ad_body}) {
            assertReadable(ad.findViewById(id));
        }
    }

    // First foreground loads the app-open ad, the second shows it; dismissing stores the time, logs events, reloads.
    @Test
    public void appOpenAdOverTwoForegrounds() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling finishes the load that the first foreground started, so appOpenAd is set.
        ShadowLooper.idleMainLooper();
        AGApplication.AppOpenAdManager m = app.appOpenAdManager;
        assertNotNull(m.appOpenAd);
        // Stopping takes the started count back to zero, so the following start counts as a new
        // foreground and shows the loaded ad.
        c.pause().stop();
        c.restart().start().resume();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(m.isShowingAd);
        assertReadable((TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0));
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissal stores the last-show time, logs both show events and loads the next ad.
        assertTrue(Preferences.getDefault().getLong("app_open_ad_last_time", 0) > 0);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        assertEquals(List.of("Logging event: app_open_ad_show, params: null",
                "Logging event: app_open_ad_show_foreground, params: null"), events);
        assertTrue(m.isAdAvailable());
    }

    // Flags come from the app's defaults, unknown keys read false.
    @Test
    public void remoteFlags() {
        assertTrue(AdUnits.isNativeAppOpenAdEnabled());
        assertFalse(AdUnits.isNativeHomeBottomAdEnabled());
    }

    // App-open: one load at a time, a fresh ad kept, four-hour expiry, no second show, failed show and load can reload.
    @Test
    public void appOpenAdRules() throws Exception {
        AGApplication.AppOpenAdManager m = app.appOpenAdManager;
        // Two load calls leave one request in flight; runOneTask then delivers just that one.
        m.loadAd(app);
        m.loadAd(app);
        shadowOf(Looper.getMainLooper()).runOneTask();
        AppOpenAd first = m.appOpenAd;
        ShadowLooper.idleMainLooper();
        // A held, fresh ad makes a further load do nothing: isLoading stays false and the ad is
        // the same.
        m.loadAd(app);
        assertFalse(m.isLoading);
        assertSame(first, m.appOpenAd);
        // Ages the ad by four hours less one minute, 14,340,000 ms, still inside the expiry; two
        // more minutes make it one minute past.
        m.loadTime -= 4 * 3600000L - 60000;
        assertTrue(m.isAdAvailable());
        m.loadTime -= 120000;
        Activity a = Robolectric.buildActivity(MainActivity.class).create().get();
        List<Boolean> shown = new ArrayList<>();
        // An expired ad is not shown: the callback gets false and a reload starts.
        m.showAd(a, shown::add);
        assertEquals(List.of(false), shown);
        assertTrue(m.isLoading);
        ShadowLooper.idleMainLooper();
        // Once the reloaded ad shows, the second call is ignored, and no result arrives until the
        // ad ends.
        m.showAd(a, shown::add);
        m.showAd(a, shown::add);
        assertTrue(m.isShowingAd);
        assertEquals(1, shown.size());
        Field f = AppOpenAd.class.getDeclaredField("callback");
        f.setAccessible(true);
        ((FullScreenContentCallback) f.get(m.appOpenAd)).onAdFailedToShowFullScreenContent(new LoadAdError("x"));
        assertEquals(List.of(false, false), shown);
        assertFalse(m.isShowingAd);
        assertNull(m.appOpenAd);
        assertTrue(m.isLoading);
        ShadowLooper.idleMainLooper();
        m.appOpenAd = null;
        // The following load under the re-initialised config must end with no ad and isLoading
        // false.
        AGModuleConfig.init(new AGModuleConfig.Builder().setFeedbackEmail("c").setPrivacyUrl("k").setEulaUrl("p").setAdUnitId(""));
        m.loadAd(app);
        ShadowLooper.idleMainLooper();
        assertNull(m.appOpenAd);
        assertFalse(m.isLoading);
    }

    // Native ad view: failed load retried, one request at a time, a held ad kept, shown on a later showWhenReady, highlight.
    @Test
    public void nativeAdViewRules() {
        AGNativeAdView v = new AGNativeAdView(app, false);
        v.setAdUnitId("");
        v.loadAd();
        ShadowLooper.idleMainLooper();
        assertNull(v.nativeAd);
        v.setAdUnitId("unit");
        // Two loads make one request, and the first task delivers its ad.
        v.loadAd();
        v.loadAd();
        shadowOf(Looper.getMainLooper()).runOneTask();
        NativeAd ad = v.nativeAd;
        assertNotNull(ad);
        ShadowLooper.idleMainLooper();
        v.loadAd();
        ShadowLooper.idleMainLooper();
        assertSame(ad, v.nativeAd);
        assertEquals("Test ad", ad.getHeadline());
        // A loaded ad stays hidden until showWhenReady.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.native_ad_view).getVisibility());
        v.showWhenReady();
        assertEquals(View.VISIBLE, v.findViewById(R.id.native_ad_view).getVisibility());
        assertEquals("This is a test ad for ad unit unit.", text(v, R.id.ad_body));
        // Highlighting sets a background on root, and clearing the highlight removes it.
        v.setHighlighted(true);
        assertNotNull(v.findViewById(R.id.root).getBackground());
        v.setHighlighted(false);
        assertNull(v.findViewById(R.id.root).getBackground());
    }

    // Exit: preloads once, a late ad appears in the open dialog, a second show is ignored, release frees ad and dialog.
    @Test
    public void exitAdManagerRules() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        ExitAdManager m = a.exitAdManager;
        AGNativeAdView ad = m.adView;
        // A second preload keeps the existing ad view rather than building another.
        m.preloadAd(a);
        assertSame(ad, m.adView);
        a.onBackPressed();
        Dialog dialog = m.dialog;
        // A second back while the dialog is open is ignored: the same dialog, shown once.
        a.onBackPressed();
        assertSame(dialog, m.dialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The ad loads after the dialog has opened and still fills it.
        ShadowLooper.idleMainLooper();
        assertEquals("Test ad", text(dialog.getWindow().getDecorView(), R.id.ad_headline));
        m.release();
        assertFalse(dialog.isShowing());
        assertNull(m.adView);
        // Preloading after release builds a new ad view; releasing again frees its NativeAd, which
        // then has no headline.
        m.preloadAd(a);
        ShadowLooper.idleMainLooper();
        NativeAd held = m.adView.nativeAd;
        m.release();
        assertNull(held.getHeadline());
    }
}
