/*
 * Runnable that postUpdateItem queues through itemView.post; it refreshes the holder's
 * GameItemView after bind has pushed the new data into it.
 */
package com.cmcm.cmgame.gamedata.holder;

import com.cmcm.cmgame.common.view.GameItemView;

/** 游戏子项视图刷新任务 */
public class GameItemUpdateTask implements Runnable {

  public final GameItemViewHolder holder;

  public GameItemUpdateTask(GameItemViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    GameItemView itemView = GameItemViewHolder.getGameItemView(this.holder);
    itemView.refresh();
  }
}
