/*
 * Robolectric tests of the first-start flow: consent form, welcome screen, the permission chain,
 * overlay grant, finish animation, and the consent callbacks. Each step is driven by hand, and the
 * main looper is idled after every action so posted work has run before the asserts. launch starts
 * the manifest's launcher activity, answer plays the system's reply to the last permission
 * request, and clickPositive presses the latest dialog's positive button. nextStarted consumes
 * Robolectric's queue of started activities, so helpers and tests share that queue and must read
 * it in order. reset clears static state before each test.
 */
package com.eldevia.deskclock;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.genius.common.utils.GuideActivity;
import app.genius.common.utils.Permissions;
import app.genius.common.utils.Preferences;
import app.genius.common.utils.SettingLauncherPadActivity;
import app.genius.common.welcome.FinishAnimationFragment;
import app.genius.common.welcome.UMPManager;
import app.genius.common.welcome.WelcomeBottomFragment;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {
    /**
     * The tests expect this key to be true while privacy options are required, both in the
     * "PREFERENCE" shared preferences and in Preferences.getDefault().
     */
    static final String KEY = "pref_key_privacy_options_required";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Preferences.cache and the polling in Permissions are reached through static members, which
     * can outlive one test in the Robolectric sandbox. Overlay permission starts off in every
     * test; welcomeJob turns it on itself.
     */
    @Before
    public void reset() {
        Preferences.cache.clear();
        Permissions.stopPolling();
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * The cast is unchecked; the tests rely on the manifest's launcher being MainActivity. The
     * idle runs work posted during start, such as showing the consent form.
     */
    @SuppressWarnings("unchecked")
    ActivityController<MainActivity> launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> main = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(main, launch).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /**
     * Simulates the system permission dialog. The rationale flag decides which path the app takes
     * after a denial: true is a plain denial that may be asked again, false a permanent one.
     * welcomeBranches uses answer(a, false, true) and expects a dialog and a new request;
     * answer(a, false, false) gives a dialog leading to app settings.
     */
    void answer(Activity a, boolean grant, boolean rationale) {
        String[] perms = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        Intent request = null;
        // Drains the started-activity queue and keeps the last intent, which is the permission
        // request the result must match; older intents are dropped too, so later reads see only
        // new ones.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) request = i;
        // Granted before the result is delivered, so checks made while handling the result already
        // see the permission.
        if (grant) shadowOf(app).grantPermissions(perms);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], rationale);
        // These are the extras the platform puts in a permission result. There is one result entry
        // for perms[0]: 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant ? 0 : -1}));
        ShadowLooper.idleMainLooper();
    }

    static void clickPositive() {
        // Needs a dialog to be shown; it may be a framework or an AppCompat AlertDialog, and -1 is
        // DialogInterface.BUTTON_POSITIVE in both.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(-1)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(-1)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The tests treat item 3 of this toolbar menu as the privacy entry, present only while KEY is
     * true.
     */
    static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static WelcomeBottomFragment welcome(MainActivity a) {
        return (WelcomeBottomFragment) a.getSupportFragmentManager().findFragmentById(R.id.welcome_container);
    }

    /**
     * Compares the resource the drawable was created from, which Robolectric records, with
     * icon_green.
     */
    static boolean green(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId() == com.genius.common.R.drawable.icon_green;
    }

    /**
     * Consumes the next started intent, so one must be queued. An explicit intent gives its class
     * name and an implicit one gives "action data", e.g.
     * "android.settings.action.MANAGE_OVERLAY_PERMISSION package:<app package>".
     */
    String nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }

    // First start through the launcher: consent form, checked box through the permission chain to the overlay grant, finish, clock.
    @Test
    public void welcomeJob() throws Exception {
        // On a first start the consent form shows as a dialog; accepting it must record consent,
        // set KEY in both stores and add menu item 3.
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        clickPositive();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(a).getConsentStatus());
        assertTrue(a.umpManager.consentResultLiveData.getValue());
        assertTrue(a.getSharedPreferences("PREFERENCE", 0).getBoolean(KEY, false));
        assertTrue(Preferences.getDefault().getBoolean(KEY, false));
        assertNotNull(menu(a).findItem(3));

        // With the box checked, notifications are requested first and phone state only after that
        // grant.
        welcome(a).privacyCheckBox.setChecked(true);
        welcome(a).nowButton.performClick();
        assertEquals(POST_NOTIFICATIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answer(a, true, false);
        assertEquals(READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answer(a, true, false);
        // Both grants lead to SettingLauncherPadActivity with START_TO 4.
        Intent pad = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingLauncherPadActivity.class.getName(), pad.getComponent().getClassName());
        assertEquals(4, pad.getIntExtra("START_TO", 0));

        // Registers a handler for ACTION_MANAGE_OVERLAY_PERMISSION with a package: URI, as a
        // device's Settings app would, so that intent resolves.
        ComponentName settings = new ComponentName("com.android.settings", "OverlaySettings");
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        // The main activity goes to the background as it would when another activity opens;
        // restart().resume() brings it back below.
        c.pause().stop();
        // Only create() runs, which is enough for the pad to open the overlay settings.
        ActivityController<SettingLauncherPadActivity> p = Robolectric.buildActivity(SettingLauncherPadActivity.class, pad).create();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + app.getPackageName(), nextStarted());
        // The guide is expected at exactly 400 ms: nothing after 399 ms, then it starts after one
        // more millisecond.
        ShadowLooper.idleMainLooper(399, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(GuideActivity.class.getName(), nextStarted());

        ShadowSettings.setCanDrawOverlays(true);
        // The grant is awaited in real time, up to 100 × 50 ms = 5 s, not by idling the looper, so
        // the pad is expected to notice it on a thread that runs during the sleeps.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) Thread.sleep(50);
        Intent close = shadowOf(app).getNextStartedActivity();
        assertEquals(3, close.getIntExtra("START_TO", 0));
        // Delivering the START_TO 3 intent must finish the pad.
        p.newIntent(close);
        assertTrue(p.get().isFinishing());
        ShadowLooper.idleMainLooper();
        // After more than a second of real time, nothing more may start once the pad is closed.
        Thread.sleep(1100);
        assertNull(shadowOf(app).peekNextStartedActivity());
        c.restart().resume();
        ShadowLooper.idleMainLooper();
        // Back in front, the welcome container holds the finish animation; its tip click must
        // remove it and mark the welcome as finished.
        FinishAnimationFragment f = (FinishAnimationFragment) a.getSupportFragmentManager().findFragmentById(R.id.welcome_container);
        assertTrue(f.isResumed());
        f.beginTipView.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.welcome_container));
        assertTrue(Preferences.getDefault().getBoolean(MainActivity.KEY_WELCOME_FINISHED, false));
    }

    // A later start shows the clock at once; the privacy item shows while required, opens the form, and closing it refreshes the menu.
    @Test
    public void privacyOptions() throws Exception {
        // Seeded as a later start with privacy options still required, so neither the welcome
        // fragment nor the consent dialog may appear.
        Preferences.getDefault().putBoolean(MainActivity.KEY_WELCOME_FINISHED, true);
        Preferences.getDefault().putBoolean(KEY, true);
        MainActivity a = launch().get();
        assertNull(welcome(a));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(menu(a).performIdentifierAction(3, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cleared before closing the form because closing it refreshes the menu, which then reads
        // KEY and drops item 3.
        Preferences.getDefault().putBoolean(KEY, false);
        clickPositive();
        assertNull(menu(a).findItem(3));
    }

    // Tooltip without the box; plain denials ask again; permanent ones show their dialogs; indicators on resume; links.
    @Test
    public void welcomeBranches() throws Exception {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        WelcomeBottomFragment w = welcome(a);
        // Without the box checked, the button shows a tooltip popup and asks for nothing.
        w.nowButton.performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(a).getLastRequestedPermission());

        w.privacyCheckBox.setChecked(true);
        w.nowButton.performClick();
        PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        // A plain denial shows a dialog whose positive button asks again: a new request for the
        // same permission.
        answer(a, false, true);
        clickPositive();
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertEquals(POST_NOTIFICATIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // A permanent denial shows a dialog whose positive button opens this app's details
        // settings.
        answer(a, false, false);
        clickPositive();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(), nextStarted());

        // Notifications are granted this time, so phone state comes next. A permanent denial of it
        // starts AppSettingsDialogHolderActivity directly, without a dialog click.
        w.nowButton.performClick();
        answer(a, true, false);
        first = shadowOf(a).getLastRequestedPermission();
        answer(a, false, true);
        clickPositive();
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertEquals(READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answer(a, false, false);
        assertTrue(nextStarted().endsWith("AppSettingsDialogHolderActivity"));

        assertFalse(green(w.phoneIndicator));
        // The indicators refresh on resume, so a grant made while paused turns the phone indicator
        // green; overlay stays off from reset.
        c.pause();
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        c.resume();
        assertTrue(green(w.phoneIndicator));
        assertFalse(green(w.overlayIndicator));

        TextView text = w.requireView().findViewById(com.genius.common.R.id.privacy_policy);
        // The privacy text holds two clickable spans, the EULA first and the privacy policy
        // second; each starts a VIEW intent for its link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals("android.intent.action.VIEW https://example.com/eula", nextStarted());
        links[1].onClick(text);
        assertEquals("android.intent.action.VIEW https://example.com/privacy", nextStarted());
        // From here Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent, so with no browser the link must show the no_browser_app_found toast.
        shadowOf(app).checkActivities(true);
        links[0].onClick(text);
        assertEquals(a.getString(com.genius.common.R.string.no_browser_app_found), ShadowToast.getTextOfLatestToast());
    }

    // Callback orders of the form (closed without consent: no grant) and not-required paths; form load failure; update failure with and without canRequestAds.
    @Test
    public void consentBranches() {
        // A plain Activity hosts UMPManager, so the calls are tested apart from MainActivity.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Keeps the FormError from the failed load so the same error can drive
        // onConsentUpdateFailed.
        FormError[] error = new FormError[1];
        UMPManager.ConsentCallback cb = new UMPManager.ConsentCallback() {
            public void onConsentFinished() { calls.add("finished"); }
            public void onAdsConsentGranted() { calls.add("granted"); }
            public void onConsentError(FormError e) { error[0] = e; calls.add("error"); }
            public void onNoConsentRequired() { calls.add("none"); }
            public void onConsentFormClosed() { calls.add("closed"); }
        };
        UMPManager u = new UMPManager(act);
        u.callback = cb;
        // Closing the form with no error and no consent reports only "closed", with no "granted".
        u.onConsentFormDismissed(cb, null);
        assertEquals(List.of("closed"), calls);
        calls.clear();
        // Loading a form with no prior consent request is expected to fail: "finished" comes
        // first, then "error".
        u.loadConsentForm(cb);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("finished", "error"), calls);
        // Before any consent, an update failure adds only "error".
        u.onConsentUpdateFailed(cb, error[0]);
        assertEquals(List.of("finished", "error", "error"), calls);
        calls.clear();
        // The form shows as a dialog; accepting it gives "finished", "granted", "closed" and a
        // true consent result.
        u.requestConsent(cb);
        ShadowLooper.idleMainLooper();
        clickPositive();
        assertEquals(List.of("finished", "granted", "closed"), calls);
        assertTrue(u.consentResultLiveData.getValue());
        calls.clear();
        // Once consent is obtained, an update failure adds "finished" before "error", and a new
        // request takes the not-required path: "finished", "granted", "none".
        u.onConsentUpdateFailed(cb, error[0]);
        u.requestConsent(cb);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("finished", "error", "finished", "granted", "none"), calls);
    }
}
