/*
 * Wraps one private SharedPreferences file for login data. Each accessor reopens it through
 * prefs(), which needs AppUtils2.init to have run. Writes use apply, so the new value is visible
 * at once and is saved to disk in the background.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login cache: its own preferences file, which CacheCleaner wipes on an account change.
 */
public final class CacheStore {
    /**
     * Renaming this file name would leave the values already stored out of reach.
     */
    static final String NAME = "cmgamesdk_login_cache";

    private CacheStore() {
    }

    static SharedPreferences prefs() {
        return AppUtils2.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
