/*
 * Starts the manifest's launcher activity in Robolectric and checks the first screen and
 * resources. It requires the application class to be ClockApplication, the digital clock to show
 * the current time, and the city list to be empty with its empty view visible. It also checks that
 * one string resolves and that each listed layout from the common library inflates.
 */
package com.eldevia.deskclock;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.genius.common.utils.Preferences;

import com.eldevia.deskclock.widget.DigitalClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {
    // The manifest's launcher shows the ticking clock and the empty city view; resources resolve and inflate.
    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsClockAndEmptyCities() throws Exception {
        // Clears the static preference cache so values from other tests in the sandbox can't
        // change what this start shows.
        Preferences.cache.clear();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ClockApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted during start, such as the clock's first update.
        ShadowLooper.idleMainLooper();
        DigitalClock clock = a.findViewById(R.id.clock);
        // Hour, minute and second digits joined, e.g. 14:05:09 shows "140509" in 24-hour mode and
        // "020509" in 12-hour mode, matching the HHmmss or hhmmss pattern.
        String shown = "" + clock.hourSegment.numberText.getText() + clock.minuteSegment.numberText.getText()
                + clock.secondSegment.numberText.getText();
        assertEquals(new SimpleDateFormat(clock.is24Hour ? "HHmmss" : "hhmmss", Locale.US).format(new Date()), shown);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.city_list)).getChildCount());
        assertEquals("Silent", a.getString(R.string.L2));
        // A dummy parent provides layout params without attaching; a layout that can't inflate
        // throws InflateException and fails the test.
        for (int layout : new int[] {com.genius.common.R.layout.welcome_bottom_view,
                com.genius.common.R.layout.fragment_welcome_finish_animation, com.genius.common.R.layout.rate_dialog,
                com.genius.common.R.layout.dialog_exit, com.genius.common.R.layout.language_selection_activity,
                com.genius.common.R.layout.item_language, com.genius.common.R.layout.ag_native_ad_view_medium,
                com.genius.common.R.layout.ag_native_ad_view_large, com.genius.common.R.layout.tooltip_layout,
                com.genius.common.R.layout.activity_guide}) {
            assertNotNull(LayoutInflater.from(a).inflate(layout, new FrameLayout(a), false));
        }
    }
}
