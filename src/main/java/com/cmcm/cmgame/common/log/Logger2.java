/*
 * Thin wrappers over android.util.Log: v, d, i, w and e call Log directly, and the longer names
 * only forward to them (debug and log to d, info and logInfo to i, warn to w, error, logError and
 * logException to e).
 */
package com.cmcm.cmgame.common.log;

import android.util.Log;

/**
 * The SDK's log: every level goes to android.util.Log under the caller's tag.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" instead of handing null to Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        // Log.e appends the throwable's stack trace after the message.
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
