/*
 * Wraps one SharedPreferences file that init opens once. Until init runs with a non-null context,
 * getLong returns 0 and putLong2 writes nothing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自己的 SharedPreferences
 */
public final class PrefsStore {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Later init calls keep the file opened first.
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("infoc_sdk_s", Context.MODE_PRIVATE);
        }
    }

    /**
     * 0 when the key was never written.
     */
    public static long getLong(String key) {
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static void putLong2(String key, long value) {
        if (prefs != null) {
            // apply commits in memory at once and writes to disk in the background.
            prefs.edit().putLong(key, value).apply();
        }
    }
}
