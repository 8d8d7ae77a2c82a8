/*
 * An ArrayList filled in its constructor with four install-shortcut permission names.
 */
package com.cmcm.cmgame.byte_.shortcut;

import java.util.ArrayList;

public final class ShortcutPermissions extends ArrayList<String> {
  public ShortcutPermissions() {
    add("android.permission.INSTALL_SHORTCUT");
    add("com.android.launcher.permission.INSTALL_SHORTCUT");
    add("com.android.launcher2.permission.INSTALL_SHORTCUT");
    add("com.android.launcher3.permission.INSTALL_SHORTCUT");
  }
}
