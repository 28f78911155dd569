/*
 * Drives the shared language-selection screen and the font helpers from the launcher's point of
 * view. The language tests show how a choice travels from the list through the Done or Back
 * buttons into the stored code, the app-wide locales and the next started activity. The font test
 * covers typeface choice by weight attribute, loading each font file once through the shared
 * cache, and the fallback order inside a user-chosen font set. The reset clears both the
 * preferences cache and the typeface cache, so each test loads its files fresh.
 */
package com.eldevia.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.genius.common.font.AGButton;
import app.genius.common.font.AGTextView;
import app.genius.common.font.FontUtils;
import app.genius.common.language.LanguageManager;
import app.genius.common.language.LanguageSelectionActivity;
import app.genius.common.utils.Preferences;
import com.genius.common.R;
import com.google.android.material.card.MaterialCardView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LangFontTest {
    @Before
    public void reset() {
        Preferences.cache.clear();
        FontUtils.typefaceCache.clear();
        Preferences.getDefault().putBoolean(MainActivity.KEY_WELCOME_FINISHED, true);
    }

    /**
     * Short access to the default preferences, which LanguageManager and FontUtils read.
     */
    static Preferences prefs() { return Preferences.getDefault(); }

    /**
     * A fixed phone-sized screen, so the recycler lays out at least the first four language rows
     * checked below.
     */
    @Config(qualifiers = "w360dp-h640dp")
    @Test // launcher menu -> list -> pick Deutsch -> Done applies "de" and opens MainActivity
    public void languageFromLauncherMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 1 starts the language screen; the intent it sends is fed into a new activity
        // controller.
        shadowOf(main).clickMenuItem(1);
        LanguageSelectionActivity lang = Robolectric.buildActivity(LanguageSelectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        FrameLayout ads = lang.findViewById(R.id.ad_container);
        // Zero is View.VISIBLE: after the looper idles, the native ad view in the container is
        // shown.
        assertEquals(0, ads.getChildAt(0).findViewById(R.id.native_ad_view).getVisibility());
        RecyclerView list = lang.findViewById(R.id.languages_list);
        assertEquals(19, list.getAdapter().getItemCount());
        // Before any tap, the first row is checked and Done is already enabled.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radio_button)).isChecked());
        assertTrue(lang.doneButton.isEnabled());
        list.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 4; i++) {
            MaterialCardView card = (MaterialCardView) list.getChildAt(i);
            assertEquals(i == 2, ((RadioButton) card.findViewById(R.id.radio_button)).isChecked());
            // Only the tapped row is checked and carries the selected tint of 0x3EE4AE5E; the
            // others keep 0xFF262436.
            assertEquals(i == 2 ? 0x3EE4AE5E : 0xFF262436, card.getBackgroundTintList().getDefaultColor());
        }
        assertTrue(lang.doneButton.isEnabled());
        lang.doneButton.performClick();
        assertEquals("de", LanguageManager.getInstance().getSelectedLanguageCode());
        // Done both stores the code and applies it as the app-wide locale, then starts
        // MainActivity and finishes.
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals(MainActivity.class.getName(), shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lang.isFinishing());
    }

    @Test // Back opens the target and keeps the stored code; unknown codes name "System default"; "default" follows the system
    public void backUnknownCodeAndDefault() {
        LanguageManager lm = LanguageManager.getInstance();
        prefs().putString("selected_language", "xx");
        // A stored code that matches no listed language is named "System default" rather than
        // causing a failure.
        assertEquals("System default", lm.getSelectedLanguageName());
        prefs().putString("selected_language", "fr");
        assertEquals("FR - Français", lm.getSelectedLanguageName());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class).putExtra("target_class", MainActivity.class);
        LanguageSelectionActivity lang = Robolectric.buildActivity(LanguageSelectionActivity.class, start).setup().get();
        // The screen preselects the stored language, read from preferences when it opens.
        assertEquals("fr", lang.selectedLanguage.getCode());
        lang.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lang.isFinishing());
        assertEquals("fr", lm.getSelectedLanguageCode());
        // Back starts the target class from the extra and finishes, but applies no locale, so the
        // app locales stay empty.
        assertEquals("", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        lm.applyLanguage("ja");
        assertEquals("ja", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        lm.applyLanguage("default");
        // "default" clears the app locales, which hands control back to the system language.
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
    }

    /**
     * Builds a text view with a typeface weight reference and a changeable flag, the two
     * attributes that choose its font below.
     */
    static AGTextView text(Context c, String type, boolean changeable) {
        return new AGTextView(c, Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, type)
                .addAttribute(R.attr.changeable, String.valueOf(changeable)).build());
    }

    @Test // weight by typeface attr, once-only loads, set dir for changeable views, fallbacks within the set
    public void fontChoiceAndFallbacks() {
        Context c = Robolectric.setupActivity(AppCompatActivity.class);
        Map cache = FontUtils.typefaceCache;
        assertSame(FontUtils.getRegularTypeface(c, false), new AGTextView(c, null).getTypeface());
        // Cache keys are asset paths; each weight resolves to the same cached Typeface instance,
        // so assertSame proves the file was loaded once.
        assertSame(text(c, "@string/custom_font_semibold", true).getTypeface(), cache.get("fonts/SemiBold.ttf"));
        assertSame(text(c, "@string/custom_font_medium", true).getTypeface(), cache.get("fonts/Medium.ttf"));
        assertSame(new AGButton(c, null).getTypeface(), cache.get("fonts/Medium.ttf"));
        // Regular, SemiBold and Medium: three views and a button load only three files.
        assertEquals(3, cache.size());
        assertNotNull(cache.get("fonts/SemiBold.ttf"));
        assertSame(cache.get("fonts/SemiBold.ttf"), FontUtils.getSemiBoldTypeface(c, false));
        prefs().putString("pref_key_font_key", "nope");
        // With the font key set to "nope", a view marked not changeable still gets the base
        // SemiBold file.
        assertSame(text(c, "@string/custom_font_semibold", false).getTypeface(), cache.get("fonts/SemiBold.ttf"));
        assertEquals("fonts/nope/", FontUtils.getFontDirectory(c, false));
        // No file exists in the "nope" set, so the lookup fails, and the message names Regular.ttf
        // as the last step of the fallback chain.
        RuntimeException e = assertThrows(RuntimeException.class, () -> FontUtils.getSemiBoldTypeface(c, false));
        assertTrue(e.getMessage().contains("fonts/nope/Regular.ttf"));
        cache.put("fonts/nope/Regular.ttf", Typeface.SERIF);
        // Seeding Regular in the set's cache entry shows the chain: SemiBold and Medium both fall
        // back to Regular, and once Medium exists, SemiBold uses it instead.
        assertSame(Typeface.SERIF, text(c, "@string/custom_font_semibold", true).getTypeface());
        assertSame(Typeface.SERIF, FontUtils.getMediumTypeface(c, false));
        cache.put("fonts/nope/Medium.ttf", Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, FontUtils.getSemiBoldTypeface(c, false));
    }
}
