/*
 * Carries one progress value from GameLoadCallback.onProgress and applies it to the holder's
 * MaskLoadingView when the view runs the posted task, reaching the holder through the callback's
 * holder field.
 */
package com.cmcm.cmgame.gamedata.holder;

import com.cmcm.cmgame.common.view.MaskLoadingView;

/** 内容进度更新任务 */
public class ProgressUpdateTask implements Runnable {

  public final GameLoadCallback holder;
  public final int progress;

  public ProgressUpdateTask(GameLoadCallback holder, int progress) {
    this.holder = holder;
    this.progress = progress;
  }

  @Override
  public void run() {
    MaskLoadingView maskLoadingView = GameItemViewHolder.getLoadingView(this.holder.holder);
    maskLoadingView.setProgress(progress);
  }
}
