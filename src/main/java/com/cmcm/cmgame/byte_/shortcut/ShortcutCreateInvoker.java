/*
 * Handles a request to put a game shortcut on the home screen. It first marks the game in
 * ShortcutManager and records the click in ClickRecorder, so both happen even when creation is
 * never tried. If the launcher is unsupported it shows a settings tip, and if the icon is missing
 * it shows a no-network toast. Otherwise it sends a pinned ShortcutRequest keyed by the game id
 * hash to ShortcutCoreManager.
 */
package com.cmcm.cmgame.byte_.shortcut;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gameshortcut.activity.GameShortcutDelegateActivity;
import com.cmcm.cmgame.byte_.model.GameShortcutInfo;
import com.cmcm.shortcut.core.ShortcutCoreManager;
import com.cmcm.shortcut.core.ShortcutRequest;

import launcher.shortcut.support.check.ShortcutSupportChecker;

public class ShortcutCreateInvoker {

  // 初始化ShortcutCoreManager
  public void initShortcutCore(Context context) {
    ShortcutCoreManager.getInstance().init(context);
  }

  // 创建快捷方式
  public void createShortcut(@NonNull Context context, @NonNull GameShortcutInfo shortcutInfo, Drawable icon) {
    // 标记当前游戏存在快捷方式
    ShortcutManager.getInstance().markGameShortcut(shortcutInfo.getGameIdHash());

    // 记录一次点引导添加快捷方式的记录
    new ClickRecorder().recordClick(shortcutInfo.getGameIdHash());

    if (!isShortcutSupported(context)) {
      // 桌面可能不允许添加快捷方式
      // 自己的提示
      initShortcutCore(context);
      Toast.makeText(context, R.string.cmgame_sdk_create_game_shortcut_open_setting_tips, Toast.LENGTH_LONG).show();
    } else if (icon != null) {
      // The id hash serves as the shortcut id, and the game name is used for both labels.
      ShortcutRequest.ShortcutRequestBuilder builder = new ShortcutRequest.ShortcutRequestBuilder(context,
        shortcutInfo.getGameIdHash());
      builder.setIcon(icon)
        .setIntent(GameShortcutDelegateActivity.getIntent(context, shortcutInfo))
        .setPinned(true)
        .setShortLabel(shortcutInfo.getGameName())
        .setLongLabel(shortcutInfo.getGameName());

      ShortcutRequest shortcutRequest = builder.build();

      try {
        // Errors are logged and swallowed, so the caller gets no signal; the marks made above stay
        // in place.
        ShortcutCoreManager.getInstance().createShortcut(context, shortcutRequest);
      } catch (Exception e) {
        Logger2.error("GameShortcutCreateInvoker", "创建快捷方式异常", e);
      }
    } else {
      // 没有网络
      Toast.makeText(context, R.string.cmgame_sdk_fail_no_network, Toast.LENGTH_SHORT).show();
    }
  }

  public boolean isShortcutSupported(Context context) {
    int supportLevel = ShortcutSupportChecker.getSupportState(context);
    // Any level other than UNSUPPORTED counts as supported.
    return supportLevel != ShortcutSupportChecker.UNSUPPORTED;
  }
}
