package com.cmcm.cmgame.utils;

/**
 * Switches set through the SDK's preferences.
 */
public final class ConstUtils {
    private ConstUtils() {
    }

    /**
     * Restricted mode asks for the game permissions before every start.
     */
    public static boolean isRestricted() {
        return PreferencesUtils.getBoolean("key_restricted_mode", false);
    }
}
