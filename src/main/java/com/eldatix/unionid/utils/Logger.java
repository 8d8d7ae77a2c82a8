package com.eldatix.unionid.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    /**
     * Logs the values, joined by " | ", at error level when Constants.SHOW_LOG is on.
     */
    public static void exi(String tag, Object... values) {
        if (!Constants.SHOW_LOG) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(value);
        }
        Log.e(tag, sb.toString());
    }
}
