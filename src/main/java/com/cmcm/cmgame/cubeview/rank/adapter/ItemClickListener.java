/*
 * Click handler for the list rows below the top three: it reports the click with the captured tab
 * and template ids, then launches the game. Unlike the header handler, it neither checks for a
 * launch in progress nor checks the game name.
 */
package com.cmcm.cmgame.cubeview.rank.adapter;

import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.GameLauncher;

public class ItemClickListener implements View.OnClickListener {
    public final RankAdapter.RankIconLoadTask holder;
    public final GameInfo gameInfo;
    public final String tabId;
    public final String templateId;

    public ItemClickListener(RankAdapter.RankIconLoadTask holder, GameInfo gameInfo, String tabId, String templateId) {
        this.holder = holder;
        this.gameInfo = gameInfo;
        this.tabId = tabId;
        this.templateId = templateId;
    }

    @Override
    public void onClick(View v) {
        GameReporter gameReporter = new GameReporter();
        gameReporter.reportClick(this.gameInfo.getGameId(), tabId, templateId);
        GameLauncher.launch(this.gameInfo, null);
    }
}
