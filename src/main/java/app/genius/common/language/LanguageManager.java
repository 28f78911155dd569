/*
 * Supplies a fixed menu of interface languages, stores the chosen code under the
 * "selected_language" preference, and applies it as the app's locale through AppCompat's per-app
 * locale API. Each getLanguages call builds new Language objects with the selected flag taken from
 * the stored code, so changes made to one list are not seen in the next.
 */
package app.genius.common.language;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import app.genius.common.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class LanguageManager {
    public static LanguageManager instance;

    /**
     * The instance is created lazily, on the first call.
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }

        return instance;
    }

    public List<Language> getLanguages() {
        String selectedCode = getSelectedLanguageCode();

        List<Language> languages = new ArrayList<>();
        // "default" is the stored fallback, so it is marked when nothing has been saved. A stored
        // code that is not in this list leaves every entry unselected.
        languages.add(new Language("default", "System default", "default".equals(selectedCode)));
        languages.add(new Language("ar", "AR - العربية", "ar".equals(selectedCode)));
        languages.add(new Language("de", "DE - Deutsch", "de".equals(selectedCode)));
        languages.add(new Language("en", "EN - English", "en".equals(selectedCode)));
        languages.add(new Language("es", "ES - Español", "es".equals(selectedCode)));
        languages.add(new Language("fr", "FR - Français", "fr".equals(selectedCode)));
        languages.add(new Language("hi", "HI - हिन्दी", "hi".equals(selectedCode)));
        languages.add(new Language("in", "IN - Bahasa Indonesia", "in".equals(selectedCode)));
        languages.add(new Language("it", "IT - Italiano", "it".equals(selectedCode)));
        languages.add(new Language("ja", "JA - 日本語", "ja".equals(selectedCode)));
        languages.add(new Language("ko", "KO - 한국어", "ko".equals(selectedCode)));
        languages.add(new Language("lt", "LT - Lietuvių", "lt".equals(selectedCode)));
        languages.add(new Language("nl", "NL - Nederlands", "nl".equals(selectedCode)));
        languages.add(new Language("pl", "PL - Polski", "pl".equals(selectedCode)));
        languages.add(new Language("pt", "PT - Português", "pt".equals(selectedCode)));
        languages.add(new Language("ro", "RO - Română", "ro".equals(selectedCode)));
        languages.add(new Language("ru", "RU - Русский", "ru".equals(selectedCode)));
        languages.add(new Language("uk", "UK - Українська", "uk".equals(selectedCode)));
        languages.add(new Language("zh", "ZH - 中文", "zh".equals(selectedCode)));

        return languages;
    }

    public String getSelectedLanguageCode() {
        return Preferences.getDefault().getString("selected_language", "default");
    }

    /**
     * Looks up the stored code in a freshly built list. For an unknown code it returns the same
     * label as the default entry.
     */
    public String getSelectedLanguageName() {
        String selectedCode = getSelectedLanguageCode();
        for (Language lang : getLanguages()) {
            if (lang.getCode().equals(selectedCode)) {
                return lang.getName();
            }
        }
        return "System default";
    }

    public void applyLanguage(String languageCode) {
        Preferences.getDefault().putString("selected_language", languageCode);

        // An empty locale list makes the app follow the system locale again. Any other code is
        // passed as a language tag, for example "pt" gives a Portuguese locale list. The code is
        // saved before the locale call is made.
        if ("default".equals(languageCode))
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        else
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageCode));
    }
}
