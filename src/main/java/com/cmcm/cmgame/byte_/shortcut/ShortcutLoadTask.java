/*
 * Background step started by notifyShortcut. It sets notified according to whether a prompt record
 * exists for the game, and sets canCreateShortcut from the permission check. shouldNotify later
 * reads both values.
 */
package com.cmcm.cmgame.byte_.shortcut;

import com.cmcm.cmgame.byte_.model.ShortcutPromptRecord;
import com.cmcm.cmgame.utils.TaskExecutor;

public class ShortcutLoadTask extends TaskExecutor.TaskRunnable {

  public final ShortcutNotifier notifier;

  public ShortcutLoadTask(ShortcutNotifier notifier, String name) {
    super(name);
    this.notifier = notifier;
  }

  @Override
  public void run() {
    ShortcutPromptRecord notifyInfo = ShortcutNotifier.getNotifyInfo(notifier);
    ShortcutNotifier.setNotified(notifier, notifyInfo != null);

    notifier.canCreateShortcut = notifier.canShowNotify(ShortcutNotifier.getActivity(notifier));
  }
}
