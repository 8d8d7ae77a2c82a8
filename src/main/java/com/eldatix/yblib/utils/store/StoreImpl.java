/*
 * Singleton key-value store over one private SharedPreferences file named yb_store. Every getter
 * and setter goes through prefs(), which falls back to Utils.getApp() when init was never called.
 * putParcelable and getParcelable add a binary round trip on top of the string entries.
 */
package com.eldatix.yblib.utils.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Key-value store kept across restarts, on SharedPreferences. Parcelables are stored as their
 * marshalled Parcel bytes (Base64) and read back through the class's CREATOR.
 */
public class StoreImpl {

    private static final String STORE_NAME = "yb_store";

    /**
     * volatile so a thread that sees a non-null instance also sees it fully built; the second null
     * check inside the lock stops two threads from each creating one.
     */
    private static volatile StoreImpl instance;

    private SharedPreferences prefs;

    private StoreImpl() {
    }

    public static StoreImpl getInstance() {
        if (instance == null) {
            synchronized (StoreImpl.class) {
                if (instance == null) {
                    instance = new StoreImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Only the application context is used, so an Activity passed here is not kept by the store.
     */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            init(Utils.getApp());
        }
        return prefs;
    }

    /**
     * apply returns without waiting for the disk write, and a read straight after already sees the
     * new value.
     */
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs().getStringSet(key, defValue);
    }

    /**
     * A null value removes the key instead of storing it, so a later getParcelable returns its
     * default.
     */
    public void putParcelable(String key, Parcelable value) {
        if (value == null) {
            removeByKey(key);
            return;
        }
        // The Parcel is recycled in finally, so the pooled object goes back even if writeToParcel
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        return getParcelable(key, tClass, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defValue) {
        // The raw string is read with a null default, so a missing key is told apart from any
        // stored value.
        String encoded = prefs().getString(key, null);
        if (encoded == null) {
            return defValue;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is rewound before
            // CREATOR reads from the start.
            parcel.setDataPosition(0);
            // tClass must declare a public static CREATOR field. Its absence, a bad Base64 string
            // or a failed read all fall to the catch and return defValue.
            Field creatorField = tClass.getField("CREATOR");
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) creatorField.get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        } finally {
            parcel.recycle();
        }
    }

    public List<String> allKeys() {
        return new ArrayList<>(prefs().getAll().keySet());
    }

    public void removeByKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
