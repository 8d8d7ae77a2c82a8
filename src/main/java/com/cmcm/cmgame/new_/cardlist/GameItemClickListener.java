/*
 * Handles a tap on one game row. When the adapter's searchKeyword is non-null, it first records a
 * click through PlayReport using the row's prepared report entry. It then sends a GameReporter
 * event of type 2 that names the game and both page names. In every case it launches the game
 * through GameLauncher with the same entry.
 */
package com.cmcm.cmgame.new_.cardlist;

import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.utils.GameLauncher;

public class GameItemClickListener implements View.OnClickListener {
    public final GameListAdapter adapter;
    public final GameInfo gameInfo;
    /**
     * Built on each bind in onBindViewHolder, so its position and keyword match the row as it was
     * at bind time.
     */
    public final PlayReport.PlayReportEntry reportInfo;

    public GameItemClickListener(GameListAdapter adapter, GameInfo gameInfo, PlayReport.PlayReportEntry reportInfo) {
        this.adapter = adapter;
        this.gameInfo = gameInfo;
        this.reportInfo = reportInfo;
    }

    @Override
    public void onClick(View v) {

        if (GameListAdapter.getSearchKeyword(adapter) != null) {
            PlayReport.getInstance().reportClick(gameInfo.getGameId(), GameListAdapter.getSearchKeyword(adapter),
                    gameInfo.getTypeTagList(), reportInfo.pageName,
                    reportInfo.keyword, reportInfo.version,
                    reportInfo.sourceType, reportInfo.position);

            new GameReporter().setType(2).setGameName(gameInfo.getName())
                    .setContextPage(GameListAdapter.getItemListener(adapter).getPageName()).setPageName(GameListAdapter.getPageName(adapter)).report();
        }

        GameLauncher.launch(gameInfo, reportInfo);
    }
}
