/*
 * Wraps one SharedPreferences file chosen at init and offers typed getters and setters over it.
 * init must run before getInstance, which throws IllegalStateException otherwise; each put stores
 * through apply, so later reads see the value at once while the disk write happens in the
 * background.
 */
package com.eldatix.unionid.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the union-id library.
 */
public class UnionIdPrefsUtil {

    private static UnionIdPrefsUtil instance;

    private final SharedPreferences prefs;

    private UnionIdPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized void init(Context context, String name, int mode) {
        // A null context leaves any earlier instance in place; a later init replaces it with the
        // newly named file.
        if (context != null) {
            instance = new UnionIdPrefsUtil(context.getApplicationContext().getSharedPreferences(name, mode));
        }
    }

    public static synchronized UnionIdPrefsUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UnionIdPrefsUtil.init was not called");
        }
        return instance;
    }

    /**
     * Missing keys read as "", not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
