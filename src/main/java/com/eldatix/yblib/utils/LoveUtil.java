package com.eldatix.yblib.utils;

/**
 * Loads the native library behind com.agg.common.love.Love, once.
 */
public final class LoveUtil {

    private static volatile boolean loaded;

    private LoveUtil() {
    }

    public static void initSo() {
        if (loaded) {
            return;
        }
        synchronized (LoveUtil.class) {
            if (loaded) {
                return;
            }
            try {
                System.loadLibrary("love");
            } catch (UnsatisfiedLinkError e) {
                // the library is not packaged in this build; Love then runs without it
            }
            loaded = true;
        }
    }
}
