/*
 * Receives the result of the preload that GameItemViewHolder.startGameLoad begins through
 * FirstPacketManager. It launches the game when the preload finishes and passes each progress
 * value to the holder's mask view.
 */
package com.cmcm.cmgame.gamedata.holder;

import com.cmcm.cmgame.activity.LoadCostReporter;
import com.cmcm.cmgame.common.view.MaskLoadingView;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.cmcm.cmgame.utils.GameLauncher;

/** 游戏加载回调，主要负责Game相关的回调逻辑处理 */
public class GameLoadCallback implements FirstPacketManager.OnLoadFinishCallback {

    public final GameItemViewHolder holder;

    public GameLoadCallback(GameItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void finish(boolean isSuccess) {
        // The mask is hidden and the game launched whatever isSuccess holds; setIsFirst(true)
        // marks this preloaded path, unlike the direct launch in startGameLoad, which sets false.
        GameItemViewHolder.getLoadingView(this.holder).hide();
        LoadCostReporter.getInstance().setIsFirst(true);
        PlayReport.PlayReportEntry
                reportEntry =
                new PlayReport.PlayReportEntry(
                        "hp_list",
                        GameItemViewHolder.getThemeName(this.holder),
                        GameItemViewHolder.STYLE_VER,
                        GameItemViewHolder.getRecycleIndexX(this.holder),
                        GameItemViewHolder.getRecycleIndexY(this.holder));
        // 拉起游戏页面
        GameLauncher.launch(GameItemViewHolder.getGameInfo(this.holder), reportEntry);
    }

    @Override
    public void onProgress(int progress) {
        String message = "onProgress: " + progress;
        MaskLoadingView maskLoadingView = GameItemViewHolder.getLoadingView(this.holder);
        // Each progress value becomes its own ProgressUpdateTask posted on the mask view, so
        // setProgress runs on the UI thread whichever thread reports progress.
        maskLoadingView.post(new ProgressUpdateTask(this, progress));
    }
}
