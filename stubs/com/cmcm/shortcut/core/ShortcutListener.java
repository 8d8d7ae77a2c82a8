// Stand-in for the launcher-shortcut library used by the game SDK (not on any registry): shortcut results.
package com.cmcm.shortcut.core;

public interface ShortcutListener {
    void onShortcutCreated(String shortcutId, String shortcutName, String shortcutExtra);

    /**
     * @param granted false when the launcher refused to pin the shortcut
     */
    void onPermissionResult(boolean granted);
}
