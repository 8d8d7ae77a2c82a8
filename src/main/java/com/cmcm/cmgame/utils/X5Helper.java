package com.cmcm.cmgame.utils;

/**
 * Whether the X5 (TBS) WebView core started. The game screen runs on the system WebView, so it
 * never has.
 */
public final class X5Helper {
    private X5Helper() {
    }

    public static boolean getMX5InitSuccess() {
        return false;
    }
}
