/*
 * Supplies a new ShortcutManager2 through the Singleton create hook.
 */
package com.cmcm.cmgame.byte_.shortcut;

import com.cmcm.cmgame.utils.Singleton;

public final class ShortcutCoreFactory extends Singleton<ShortcutManager2> {
  @Override
  public ShortcutManager2 create() {
    return new ShortcutManager2();
  }
}
