/*
 * Background task posted after the guide dialog is shown. It records through ShortcutManager2 that
 * this notifier's game was prompted.
 */
package com.cmcm.cmgame.byte_.shortcut;

import com.cmcm.cmgame.utils.TaskExecutor;

public class NotifyTask extends TaskExecutor.TaskRunnable {
  public final ShortcutNotifier notifier;

  public NotifyTask(ShortcutNotifier notifier, String name) {
    super(name);
    this.notifier = notifier;
  }

  @Override
  public void run() {
    ShortcutManager2.getInstance().recordShown(ShortcutNotifier.getGameId(notifier));
  }
}
