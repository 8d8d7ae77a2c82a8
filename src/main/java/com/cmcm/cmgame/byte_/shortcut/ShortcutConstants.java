package com.cmcm.cmgame.byte_.shortcut;

import java.util.List;

/**
 * The permissions an app needs to put shortcuts on the home screen.
 */
public final class ShortcutConstants {
    public static final List<String> SHORTCUT_PERMISSIONS = new ShortcutPermissions();

    private ShortcutConstants() {
    }
}
