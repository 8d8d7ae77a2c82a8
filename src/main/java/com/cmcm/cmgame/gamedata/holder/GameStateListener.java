/*
 * ListenerRegistry listener owned by one GameItemViewHolder. On each notification it calls
 * loadIcon again, so its visibility check can succeed once the item has scrolled into view.
 */
package com.cmcm.cmgame.gamedata.holder;

import com.cmcm.cmgame.listener.ListenerRegistry;

/** 游戏状态监听器 */
public class GameStateListener implements ListenerRegistry.Listener {

  public final GameItemViewHolder holder;

  public  GameStateListener(GameItemViewHolder holder) {
    this.holder = holder;
  }

  @Override public void onNotify() {
    // 图标控件和游戏信息都存在时尝试加载图标
    if (GameItemViewHolder.getIconView(this.holder) != null && GameItemViewHolder.getGameInfo(this.holder) != null) {
      GameItemViewHolder.triggerLoadIcon(this.holder);
    }
  }
}
