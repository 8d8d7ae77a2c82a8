/*
 * Marks the shortcut config manager dirty on each cloud config update so that its next read
 * reloads. It always returns false.
 */
package com.cmcm.cmgame.byte_.shortcut;

import com.cmcm.cmgame.cloudconfig.provider.ConfigListener;

public class ConfigChangeListener implements ConfigListener {

  public final ShortcutConfigManager config;

  public ConfigChangeListener(ShortcutConfigManager configManager) {
    config = configManager;
  }

  @Override
  public boolean onUpdate(int total, boolean succ) {
    ShortcutConfigManager.setDirty(config, true);
    return false;
  }
}
