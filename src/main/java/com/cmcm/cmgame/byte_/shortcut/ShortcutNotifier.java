/*
 * Decides, for one game and activity, whether to show the add-shortcut guide dialog.
 * notifyShortcut stamps lastNotifyTime and runs ShortcutLoadTask in the background to fill in
 * notified and canCreateShortcut. shouldNotify then checks, in order, the stamp, the permission,
 * any prior prompt, the time elapsed against the configured interval, a valid GameShortcutInfo and
 * any earlier click, caching pendingInfo along the way. confirmNotify shows the dialog for that
 * cached info, sets notified and posts NotifyTask to persist the prompt.
 */
package com.cmcm.cmgame.byte_.shortcut;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cmcm.cmgame.byte_.dialog.ShortcutGuideDialog;
import com.cmcm.cmgame.byte_.model.GameShortcutInfo;
import com.cmcm.cmgame.byte_.model.ShortcutPromptRecord;
import com.cmcm.cmgame.utils.TaskExecutor;

public class ShortcutNotifier {
  /**
   * 上次提示时间
   */
  public long lastNotifyTime;

  /**
   * 该游戏是否被提示过
   */
  public boolean notified;

  /**
   * 弹框
   */
  public ShortcutGuideDialog dialog;

  /**
   * 弹框索要展示的目标游戏ID
   */
  public String gameId;

  /**
   * 当前对应的Activity
   */
  public Activity activity;

  /**
   * 存储反应是否可以显示快捷方式
   */
  public boolean canCreateShortcut;

  /**
   * 等待展示的信息
   */
  public GameShortcutInfo pendingInfo;

  public ShortcutNotifier(@NonNull Activity activity, @NonNull String gameId) {
    this.activity = activity;
    this.gameId = gameId;
  }

  /**
   * 查询当前游戏的提示记录
   */
  @WorkerThread
  private ShortcutPromptRecord loadNotifyInfo() {
    return ShortcutManager2.getInstance().queryRecord(gameId);
  }

  private void postNotifyTask() {
    TaskExecutor.execute(new NotifyTask(this, "GameShortcutNotifyHandler"));
  }

  public static ShortcutPromptRecord getNotifyInfo(ShortcutNotifier shortcutNotifier) {
    return shortcutNotifier.loadNotifyInfo();
  }

  public static boolean setNotified(ShortcutNotifier shortcutNotifier, boolean notified) {
    shortcutNotifier.notified = notified;
    return shortcutNotifier.notified;
  }

  public static String getGameId(ShortcutNotifier shortcutNotifier) {
    return shortcutNotifier.gameId;
  }

  private boolean isValidInfo(GameShortcutInfo shortcutInfo) {
    return shortcutInfo != null && shortcutInfo.isValid();
  }

  public static Activity getActivity(ShortcutNotifier shortcutNotifier) {
    return shortcutNotifier.activity;
  }

  // 显示弹框
  private void showDialog(GameShortcutInfo info) {
    // The dialog is created once and reused for later shows.
    if (dialog == null) {
      dialog = new ShortcutGuideDialog(activity);
    }
    dialog.show2(info);
  }

  private long getRefreshInterval() {
    ShortcutConfigManager manager = ShortcutConfigManager.getInstance();
    return manager.getConfigTime();
  }

  private GameShortcutInfo queryPendingInfo() {
    ShortcutConfigManager configManager = ShortcutConfigManager.getInstance();
    return configManager.getShortcutInfo(gameId);
  }

  /**
   * 是否可以被提示
   * @return 当前游戏是否可以被提示
   */
  public boolean shouldNotify() {
    // 尚未记录开始时间
    if (lastNotifyTime <= 0) {
      return false;
    }

    // 没有权限则不提示
    if (!canCreateShortcut) {
      return false;
    }

    // 本机该游戏已经被提示过
    if (notified) {
      return false;
    }

    // 当前时间到刷新时间还不到
    long configTime = getRefreshInterval();
    // The time is measured from the notifyShortcut stamp. For example, with an interval of
    // 86,400,000 ms, any call made one day or less after the stamp returns false.
    if (System.currentTimeMillis() - lastNotifyTime <= configTime) {
      return false;
    }

    // Kept in the field for confirmNotify, and overwritten even when the checks that follow fail.
    pendingInfo = queryPendingInfo();
    if (!isValidInfo(pendingInfo)) {
      return false;
    }

    // 已经点击过添加快捷方式
     if (isRecorded(pendingInfo)) {
         return false;
     }

    return true;
  }

  public boolean canShowNotify(Context actvitity) {
    // A null activity means no prompt can be shown.
    if (actvitity == null) {
      return false;
    }
    return ShortcutPermissionChecker.hasShortcutPermissions(actvitity);
  }

  public boolean isRecorded(GameShortcutInfo shortcutInfo) {
        // Uses the id hash, the same key that ShortcutCreateInvoker records.
        return new ClickRecorder().isClicked(shortcutInfo.getGameIdHash());
  }

  public void confirmNotify() {
    // Shows whatever shouldNotify last cached, without checking its validity again.
    GameShortcutInfo info = pendingInfo;
    if (info == null) {
      return;
    }
    showDialog(info);

    // Set immediately, so shouldNotify refuses a second prompt before NotifyTask stores the
    // record.
    notified = true;
    postNotifyTask();
  }

  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void notifyShortcut() {
    lastNotifyTime = System.currentTimeMillis();
    // The task fills in notified and canCreateShortcut later, so a shouldNotify call made right
    // after this may still see false for canCreateShortcut.
    TaskExecutor.execute(new ShortcutLoadTask(this, "GameShortcutNotifyHandler"));
  }
}
