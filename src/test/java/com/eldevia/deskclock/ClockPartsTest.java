/*
 * Exercises the clock's building blocks under Robolectric: the saved-city list on the launcher,
 * the ticking digital clock, text that shrinks to fit, the circle view, activity recreation on
 * theme change, ringtone preview playback, ringtone name and duration lookup, and the city parser.
 * Every test shares the application context and the reset below. That reset clears the preferences
 * cache, marks the welcome flow done and drops any preview player, so static state from one test
 * cannot reach the next. Tests that change process-wide state, such as the default time zone or
 * the theme tracker, restore or clear it themselves.
 */
package com.eldevia.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import app.genius.common.utils.Preferences;
import com.eldevia.deskclock.data.City;
import com.eldevia.deskclock.data.CityDAO;
import com.eldevia.deskclock.settings.ThemeController;
import com.eldevia.deskclock.utils.SafeRingtoneHelper;
import com.eldevia.deskclock.widget.CircleView;
import com.eldevia.deskclock.widget.DigitalClock;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockPartsTest {
    /**
     * Robolectric's application context, shared by every test for resources, the content resolver
     * and preferences.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Cached Preferences instances would otherwise keep values written by an earlier test.
        Preferences.cache.clear();
        // Set before any MainActivity is built, so every launch in this class starts from the
        // state where the welcome flow is already finished.
        Preferences.getDefault().putBoolean(MainActivity.KEY_WELCOME_FINISHED, true);
        // The preview player is a static; a player left over from the preview test would make the
        // first start here reuse it.
        RingtonePreviewKlaxon.player = null;
    }

    // The launcher lists the saved cities in order, with name and zone; the empty view shows when none.
    @Test
    public void launcherListsSavedCities() {
        Map<String, City> all = CityDAO.loadCities(app);
        // The bundled city table holds 341 entries, and id C178 carries London's coordinates,
        // which pins both the count and the parsing of latitude and longitude.
        assertEquals(341, all.size());
        assertEquals(Arrays.asList(51.5074, -0.1278), Arrays.asList(all.get("C178").latitude, all.get("C178").longitude));
        // Saves London first and Abidjan second, so the check below shows that the list keeps the
        // saved order rather than sorting by name or id.
        CityDAO.saveSelectedCities(Preferences.getDefault().prefs, Arrays.asList(all.get("C178"), all.get("C1")));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.city_list);
        assertEquals(2, list.getChildCount());
        String[][] expected = {{"London", "Europe/London"}, {"Abidjan", "Africa/Abidjan"}};
        for (int i = 0; i < 2; i++) {
            TextClock time = list.getChildAt(i).findViewById(R.id.city_time);
            assertEquals(expected[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.city_name)).getText().toString());
            assertEquals(expected[i][1], time.getTimeZone());
            // The clock text must start with hours, a colon and two minute digits; anything after,
            // such as an AM or PM marker, is allowed.
            assertTrue(time.getText().toString().matches("\\d+:\\d\\d.*"));
        }
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
        // Saving an empty selection and building a fresh activity is the only way the empty view
        // appears; the first activity is not reused.
        CityDAO.saveSelectedCities(Preferences.getDefault().prefs, Arrays.asList());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
    }

    // 12-hour with PM and 24-hour digits; ticks while attached, stops when detached.
    @Test
    public void digitalClockTicks() {
        TimeZone zone = TimeZone.getDefault();
        // Forces local time to 1 PM whatever the real hour is, by choosing offset (37 - utcHour) %
        // 24. Example: at UTC hour 10, the offset is 27 % 24 = 3, so the local hour is 13; at UTC
        // hour 20, the offset is 17 and 20 + 17 = 37 wraps to 13. The PM and 24-hour checks below
        // rely on this.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (37 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24));
        try {
            // The 12-hour setting must be written before the activity is built, because the clock
            // reads it when it is created.
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            DigitalClock clock = main.findViewById(R.id.clock);
            Calendar now = Calendar.getInstance();
            // Calendar.HOUR gives 0 at noon, so the expected text maps 0 to 12; with the hour
            // pinned to 13, this reads "01 <minute> PM".
            assertEquals(String.format("%02d %02d PM", now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR), now.get(Calendar.MINUTE)), clock.hourSegment.numberText.getText()
                    + " " + clock.minuteSegment.numberText.getText() + " " + clock.amPmText.getText());
            // Placing a non-digit marker lets the test see whether a tick overwrote the seconds.
            clock.secondSegment.setNumber("xx");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(clock.secondSegment.numberText.getText().toString().matches("\\d\\d"));
            ((ViewGroup) clock.getParent()).removeView(clock);
            clock.secondSegment.setNumber("xx");
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("xx", clock.secondSegment.numberText.getText().toString());
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
            // A second clock, built after the setting changes to 24, shows the hour as 13 and an
            // empty AM/PM field.
            DigitalClock clock24 = new DigitalClock(main, null);
            main.setContentView(clock24);
            ShadowLooper.idleMainLooper();
            assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), clock24.hourSegment.numberText.getText().toString());
            assertEquals("", clock24.amPmText.getText().toString());
        } finally {
            // Restores the default zone even when an assert fails, since TimeZone.setDefault
            // affects every later test in the process.
            TimeZone.setDefault(zone);
        }
    }

    // Too-wide text shrinks to fit and grows back no larger than its layout size.
    @Test
    public void textShrinksToFit() {
        View row = LayoutInflater.from(app).inflate(R.layout.city_item, null);
        for (TextView view : new TextView[]{row.findViewById(R.id.city_name), row.findViewById(R.id.city_time)}) {
            float size = view.getTextSize();
            view.setText("A rather long city name that will not fit");
            // An exact width of 100 px is too narrow for the long text, so measuring must lower
            // the text size until the measured string width is at most 100.
            view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            assertTrue(view.getTextSize() < size);
            assertTrue(view.getPaint().measureText(view.getText().toString()) <= 100);
            // Gives the view a layout first, so that the following setText leaves a pending layout
            // request that the test can observe.
            view.layout(0, 0, 100, 50);
            view.setText("Rome");
            assertTrue(view.isLayoutRequested());
            // At a width of 1000 px, "Rome" fits easily, yet the size returns to exactly the
            // original layout size and grows no further.
            view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            assertEquals(size, view.getTextSize(), 0);
        }
    }

    // Gravity sets centre and radius at layout; explicit settings clear it; properties animate.
    @Test
    public void circleFollowsGravityAndProperties() {
        // The styleable indices used here, as the asserts show, are 1 for centre X, 2 for centre
        // Y, 3 for fill colour and 4 for radius.
        int[] ids = com.eldevia.deskclock.R.styleable.attributeIds;
        CircleView circle = new CircleView(app, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.gravity, "fill").addAttribute(ids[3], "#ff0000").build());
        assertEquals(0xffff0000, circle.getFillColor());
        // With fill gravity, a 200 by 100 layout puts the centre at (100, 50), and the radius is
        // half the shorter side, 50.
        circle.layout(0, 0, 200, 100);
        assertEquals(100, circle.centerX, 0);
        assertEquals(50, circle.centerY, 0);
        assertEquals(50, circle.getRadius(), 0);
        // An explicit centre X ends gravity for that coordinate only: at 300 by 300, X stays 5
        // while Y and the radius still follow the layout, giving 150.
        circle.setCenterX(5);
        circle.layout(0, 0, 300, 300);
        assertEquals(5, circle.centerX, 0);
        assertEquals(150, circle.centerY, 0);
        assertEquals(150, circle.getRadius(), 0);
        circle.setRadius(10);
        circle.layout(0, 0, 400, 400);
        assertEquals(10, circle.getRadius(), 0);
        // Both animators run on the main looper; one idle second runs past their end, so the
        // radius and colour take their final values of 40 and green.
        ObjectAnimator.ofFloat(circle, CircleView.RADIUS_PROPERTY, 20, 40).setDuration(10).start();
        ObjectAnimator anim = ObjectAnimator.ofArgb(circle, CircleView.FILL_COLOR_PROPERTY, 0, 0xff00ff00);
        anim.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(40, circle.getRadius(), 0);
        assertEquals(0xff00ff00, circle.getFillColor());
        // A circle given pixel centre and radius without gravity keeps those values, and its fill
        // defaults to opaque white.
        CircleView given = new CircleView(app, Robolectric.buildAttributeSet()
                .addAttribute(ids[1], "7px").addAttribute(ids[2], "8px").addAttribute(ids[4], "9px").build());
        assertEquals(7, given.centerX, 0);
        assertEquals(8, given.centerY, 0);
        assertEquals(9, given.getRadius(), 0);
        assertEquals(0xffffffff, given.getFillColor());
    }

    // applySetting(Delayed) recreates tracked activities; destroyed ones are dropped.
    @Test
    public void themeRefreshRecreatesTrackedActivities() {
        // Clears the static registration flag and tracked list, so this test registers callbacks
        // against a fresh state instead of one left by other tests.
        ThemeController.registered = false;
        ThemeController.activities.clear();
        ThemeController.registerCallbacks(RuntimeEnvironment.getApplication());
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        Activity first = a.get();
        // Destroying b must remove it from the tracked list, which leaves only a.
        b.pause().stop().destroy();
        assertEquals(1, ThemeController.activities.size());
        ThemeController.applySetting(ThemeController.Setting.CHANGED);
        ShadowLooper.idleMainLooper();
        assertTrue(first.isDestroyed());
        // After recreation, the controller holds the new instance of a, not the destroyed one.
        assertTrue(ThemeController.activities.contains(a.get()) && a.get() != first);
        first = a.get();
        ThemeController.applySettingDelayed(ThemeController.Setting.CHANGED);
        // The delayed variant waits 300 ms: at 299 ms nothing has happened, and the final
        // millisecond triggers the recreation.
        ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
        assertFalse(first.isDestroyed());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(first.isDestroyed());
        assertEquals(1, ThemeController.activities.size());
    }

    // Preview plays looping off-thread, a new start stops the earlier one, stop releases it.
    @Test
    public void ringtonePreviewPlaysAndStops() {
        Uri one = Uri.parse("file:///one.ogg"), two = Uri.parse("file:///two.ogg");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, one), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, two), new ShadowMediaPlayer.MediaInfo(5000, 0));
        RingtonePreviewKlaxon.start(app, one);
        AsyncRingtonePlayer player = RingtonePreviewKlaxon.player;
        // Playback work runs on the handler's own looper, not the main one, so each step below
        // idles that looper to run the queued commands.
        Looper looper = player.handler.getLooper();
        shadowOf(looper).idle();
        MediaPlayer first = player.mediaPlayer;
        assertTrue(first.isPlaying() && first.isLooping());
        RingtonePreviewKlaxon.start(app, two);
        shadowOf(looper).idle();
        // Starting a second preview releases the first player, which puts it in the END state, and
        // replaces it with a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = player.mediaPlayer;
        assertTrue(second.isPlaying());
        RingtonePreviewKlaxon.stop(app);
        shadowOf(looper).idle();
        // Stopping releases the player and clears the field, so a later start has to create a new
        // one.
        assertNull(player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    // Media-store title and metadata duration.
    @Test
    public void ringtoneNamesAndDurations() {
        // Stands in for the media store. MatrixCursor rejects rows whose length differs from the
        // projection, so the row of id 5 and title "Bell" fits only a two-column query whose
        // columns come in that order.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[]{5, "Bell"});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri uri = Uri.parse("content://media/internal/audio/media/5");
        // Metadata duration "4321" is parsed to the number 4321 ms, which the helper returns.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "4321");
        assertEquals("Bell", SafeRingtoneHelper.getDisplayName(app, uri));
        assertEquals(4321, SafeRingtoneHelper.getDuration(app, uri));
    }

    // Separators, empty prefix, first digits, unknown zones; selection keeps order and skips unknown ids.
    @Test
    public void parseCityAndSelectionRules() {
        // In "B3C45=Bern:Berne:Extra", the part before "=" is the index string, its first run of
        // digits (3) becomes the index, then come name and phonetic name, and the trailing "Extra"
        // is ignored.
        City city = CityDAO.parseCity("C9", "B3C45=Bern:Berne:Extra", "Europe/Zurich", 1, 2);
        assertEquals(Arrays.asList("C9", 3, "B3C45", "Bern", "Berne", "Europe/Zurich"), Arrays.asList(city.id, city.index, city.indexString, city.name, city.phoneticName, city.timeZone.getID()));
        // An empty prefix gives index -1, and the index string becomes the name's first letter,
        // "O"; an empty phonetic name falls back to the name.
        city = CityDAO.parseCity("C8", ":Oslo:", "Europe/Oslo", 1, 2);
        assertEquals(Arrays.asList(-1, "O", "Oslo", "Oslo"), Arrays.asList(city.index, city.indexString, city.name, city.phoneticName));
        // An unrecognised zone id and the literal GMT id both make the parser return null.
        assertNull(CityDAO.parseCity("C7", "X1:Nowhere", "Mars/Base", 0, 0));
        assertNull(CityDAO.parseCity("C7", "X1:Nowhere", "GMT", 0, 0));
        Map<String, City> all = CityDAO.loadCities(app);
        SharedPreferences prefs = Preferences.getDefault().prefs;
        assertTrue(CityDAO.loadSelectedCities(prefs, all).isEmpty());
        // Selection is stored as a count plus city_id_<n> keys; the unknown C999 in the middle is
        // skipped, and the other two keep their stored order.
        prefs.edit().putInt("number_of_cities", 3).putString("city_id_0", "C2").putString("city_id_1", "C999").putString("city_id_2", "C1").apply();
        assertEquals(Arrays.asList(all.get("C2"), all.get("C1")), CityDAO.loadSelectedCities(prefs, all));
    }

    // Name and duration fallbacks in their documented order.
    @Test
    public void ringtoneHelperFallbacks() {
        // Each input pairs with the expected label at the same index: null means silent, volume
        // URIs name the storage, settings URIs name the default sound, a file URI gives its file
        // name, and anything else is unknown.
        String[] names = {null, "volume:internal", "volume:EXTERNAL", "volume:usb", "content://settings/system/ringtone",
                "content://settings/system/notification_sound", "content://settings/system/alarm_alert", "file:///sdcard/bell.ogg", "content://x"};
        String[] expected = {"Silent", "Internal storage", "External storage", "Storage usb", "Default ringtone",
                "Default notification sound", "Default alarm sound", "bell.ogg", "Unknown ringtone"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(expected[i], SafeRingtoneHelper.getDisplayName(app, names[i] == null ? null : Uri.parse(names[i])));
        }
        Uri play = Uri.parse("file:///play.ogg"), bad = Uri.parse("file:///bad.ogg");
        // The file "bad" has metadata that is not a number, so its duration must come from the
        // media player (567) instead.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, bad), MediaMetadataRetriever.METADATA_KEY_DURATION, "long");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, play), new ShadowMediaPlayer.MediaInfo(1234, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bad), new ShadowMediaPlayer.MediaInfo(567, 0));
        assertEquals(0, SafeRingtoneHelper.getDuration(app, null));
        // Null gives 0, and the settings default ringtone gives a fixed 30000 ms. A file with no
        // metadata uses the player duration; one the player doesn't know either also falls back to
        // 30000.
        assertEquals(30000, SafeRingtoneHelper.getDuration(app, Settings.System.DEFAULT_RINGTONE_URI));
        assertEquals(1234, SafeRingtoneHelper.getDuration(app, play));
        assertEquals(567, SafeRingtoneHelper.getDuration(app, bad));
        assertEquals(30000, SafeRingtoneHelper.getDuration(app, Uri.parse("file:///none.ogg")));
    }
}
