/*
 * Static logger whose two-string methods discard their input, so nothing is output. The varargs
 * overloads format with String.format and forward the result as the detail, with a fixed tag as
 * the first argument. Formatting still runs, so a bad pattern throws IllegalFormatException even
 * though the text is discarded. The enabled flag and the null-detail check in debug only make that
 * method return earlier.
 */
package com.tencent.tgpa.lite.log;

public class Logger2 {

    public static boolean enabled;

    public static void debug(String message, String detail) {
        if (!enabled) {
            return;
        }
        if (detail == null) {
            return;
        }
    }

    public static void debug(String format, Object... args) {
        debug("TGPALite", String.format(format, args));
    }

    public static void error(String message, String detail) {
    }

    /**
     * Both strings go to the empty info method. A null throwable throws NullPointerException from
     * getMessage.
     */
    public static void error(String message, Throwable throwable) {
        info("TGPALite", message);
        info("TGPALite", throwable.getMessage());
    }

    public static void error(String format, Object... args) {
        error("TGPALite", String.format(format, args));
    }

    public static void info(String message, String detail) {
    }

    public static void info(String format, Object... args) {
        info("TGPALite", String.format(format, args));
    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void warn(String message, String detail) {
    }

    public static void warn(String format, Object... args) {
        warn("TGPALite", String.format(format, args));
    }
}
