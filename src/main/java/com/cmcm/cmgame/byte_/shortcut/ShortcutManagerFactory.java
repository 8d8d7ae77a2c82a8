/*
 * Supplies the ShortcutManager behind ShortcutManager.instance through the Singleton create hook.
 */
package com.cmcm.cmgame.byte_.shortcut;

import com.cmcm.cmgame.utils.Singleton;

public final class ShortcutManagerFactory extends Singleton<ShortcutManager> {
  @Override
  public ShortcutManager create() {
    return new ShortcutManager();
  }
}
