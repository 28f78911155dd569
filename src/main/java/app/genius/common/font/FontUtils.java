/*
 * Loads typefaces from the app's assets, in a folder picked by the stored font preference, and
 * caches each one by its full asset path so a file is read once per process. The weights fall back
 * in turn, semibold to medium to regular. Regular has no fallback, so a missing Regular.ttf throws
 * to the caller. applyFontRecursively pushes the medium face onto every text view in a view tree.
 */
package app.genius.common.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.genius.common.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    /**
     * Keyed by full path, so the same weight in two font folders is cached as two entries.
     */
    public static final Map<String, Typeface> typefaceCache = new HashMap<>();

    public static void applyFontRecursively(Context context, View v) {
        try {
            // Groups are walked by recursion. Buttons extend TextView, so they receive the medium
            // face too. Each call has its own try, so a failure in one child is swallowed there
            // and the loop moves on to that child's siblings.
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    applyFontRecursively(context, child);
                }
            }
            else if (v instanceof TextView) {
                ((TextView)v).setTypeface(getMediumTypeface(context, false));
                ((TextView)v).setIncludeFontPadding(false);
            }
        }
        catch (Exception ignored) {
        }
    }

    public static String getFontDirectory(Context context, boolean isDefault) {
        String type = Preferences.getDefault().getString("pref_key_font_key", "default");
        // An empty or "default" preference, or isDefault set to true, selects the base folder. Any
        // other stored value x gives "fonts/x/", so the medium face is read from
        // fonts/x/Medium.ttf.
        if (TextUtils.isEmpty(type) || "default".equals(type) || isDefault)
            return "fonts/";

        return "fonts/" + type + "/";
    }

    public static Typeface getMediumTypeface(Context context, boolean isDefault) {
        String directory = getFontDirectory(context, isDefault);

        try {
            String fontPath = directory + "Medium.ttf";
            if (typefaceCache.containsKey(fontPath)) {
                return typefaceCache.get(fontPath);
            }

            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
            typefaceCache.put(fontPath, tf);
            return tf;
        }
        catch (Exception e) {
            return getRegularTypeface(context, isDefault);
        }
    }

    public static Typeface getRegularTypeface(Context context, boolean isDefault) {
        String directory = getFontDirectory(context, isDefault);
        String fontPath = directory + "Regular.ttf";
        if (typefaceCache.containsKey(fontPath)) {
            return typefaceCache.get(fontPath);
        }

        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        typefaceCache.put(fontPath, tf);
        return tf;
    }

    public static Typeface getSemiBoldTypeface(Context context, boolean isDefault) {
        String directory = getFontDirectory(context, isDefault);

        try {
            String fontPath = directory + "SemiBold.ttf";
            if (typefaceCache.containsKey(fontPath)) {
                return typefaceCache.get(fontPath);
            }

            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
            typefaceCache.put(fontPath, tf);
            return tf;
        }
        catch (Exception e) {
            return getMediumTypeface(context, isDefault);
        }
    }
}
