/*
 * Two ways to put work on the main thread, sharing one main-looper Handler.
 */
package com.cmcm.cmgame.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad and popup steps on the main thread.
 */
public final class AdTaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdTaskRunner() {
    }

    public static void execute(Runnable runnable) {
        // On the main thread, execute runs the work inline and finishes before returning. post
        // always queues the work, even from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
