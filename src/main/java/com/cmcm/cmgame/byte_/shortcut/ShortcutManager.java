/*
 * Process-wide holder, created through ShortcutManagerFactory, of the game ids for which a
 * shortcut was requested. markGameShortcut registers coreCallback with ShortcutCoreManager and
 * adds the id. Static accessors expose the id set and report action 26 for a game.
 */
package com.cmcm.cmgame.byte_.shortcut;

import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.Singleton;
import com.cmcm.shortcut.core.ShortcutCoreManager;
import com.cmcm.shortcut.core.ShortcutListener;

import java.util.HashSet;
import java.util.Set;

public class ShortcutManager {
  public final static Singleton<ShortcutManager> instance = new ShortcutManagerFactory();

  public static ShortcutManager getInstance() {
    return instance.get();
  }

  /**
   * A HashSet, so marking the same game twice keeps a single entry.
   */
  public Set<String> shortcutGameIds = new HashSet<>();

  public ShortcutListener coreCallback = new ShortcutCallback(this);

  public ShortcutManager() {
  }

  // 记录请求创建快捷方式的游戏
  public void markGameShortcut(String gameId) {
    // Registers on every mark, not just the first one.
    registerCoreCallback();
    shortcutGameIds.add(gameId);
  }

  private void registerCoreCallback() {
    ShortcutCoreManager.getInstance().addCallback(coreCallback);
  }

  public static Set getShortcutGameIds(ShortcutManager shortcutManager) {
    return shortcutManager.shortcutGameIds;
  }

  public static void reportShortcutCreated(ShortcutManager shortcutManager, String gameId) {
      shortcutManager.reportShortcutEvent(gameId);
  }

  private void reportShortcutEvent(String gameId) {
    new GameReporter().setGameId(gameId).setAction(26).report();
  }
}
