// Stand-in for the launcher-shortcut library used by the game SDK (not on any registry): listener base with empty defaults.
package com.cmcm.shortcut.core;

public abstract class ShortcutStateListener implements ShortcutListener {
    @Override
    public void onShortcutCreated(String shortcutId, String shortcutName, String shortcutExtra) {
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }
}
