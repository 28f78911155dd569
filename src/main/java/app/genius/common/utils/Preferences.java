/*
 * Wraps SharedPreferences files in per-name instances held in a static map, so every get() for one
 * name returns the same wrapper. Reads go straight to SharedPreferences. Each write takes a lock
 * chosen from the key and then applies an edit asynchronously.
 */
package app.genius.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.genius.common.AGApplication;

import java.util.HashMap;
import java.util.Map;

public class Preferences {
    // need to sync
    public static Map<String, Preferences> cache = new HashMap<>();
    public SharedPreferences prefs;

    // Lock striping: keys are mapped onto cached Integer instances
    public final Object lockFor(String key) {
        // The remainder ranges from -127 to 127, and autoboxing that range returns Java's cached
        // Integer instances. Equal keys therefore always lock the same object, while different
        // keys may share one.
        return key.hashCode() % 128;
    }

    public Preferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Synchronized on the class because the HashMap cache is not thread-safe.
     */
    public synchronized static Preferences get(String prefName) {
        Preferences p = cache.get(prefName);
        if (p == null) {
            p = new Preferences(AGApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE));
            cache.put(prefName, p);
        }
        return p;
    }

    public static Preferences getDefault() {
        // The file name is the package name with "_preferences" appended.
        return get(AGApplication.getAppContext().getPackageName() + "_preferences");
    }

    public void putLong(String key, long value) {
        synchronized (lockFor(key)) {
            this.prefs.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        synchronized (lockFor(key)) {
            this.prefs.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        synchronized (lockFor(key)) {
            this.prefs.edit().putString(key, value).apply();
        }
    }
}
