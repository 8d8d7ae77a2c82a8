/*
 * Runnable that postLoadIcon posts on the holder's main-looper Handler; it calls loadIcon, which
 * still applies the finishing, flag and visibility checks.
 */
package com.cmcm.cmgame.gamedata.holder;

/** 图标加载任务 */
public class IconLoadTask implements Runnable {
  public final GameItemViewHolder gameItemViewHolder;

  public IconLoadTask(GameItemViewHolder itemViewHolder) {
    this.gameItemViewHolder = itemViewHolder;
  }

  @Override
  public void run() {
    GameItemViewHolder.triggerLoadIcon(this.gameItemViewHolder);
  }
}
