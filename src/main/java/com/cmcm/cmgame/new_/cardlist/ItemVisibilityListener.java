/*
 * Reports a game row as seen at most once per GameInfo. On each registry notification, it checks
 * that the row has a game still flagged for a visibility report and that its view is visible. If
 * so, it sends a GameReporter event of type 6 with the game name and both page names, then clears
 * the flag.
 */
package com.cmcm.cmgame.new_.cardlist;

import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.ViewUtils;

public class ItemVisibilityListener implements ListenerRegistry.Listener {
    public final GameListAdapter.GameViewHolder holder;

    public ItemVisibilityListener(GameListAdapter.GameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNotify() {
        // 避免报出空指针
        if (GameListAdapter.GameViewHolder.getGameInfo(holder) == null) {
            return;
        }

        if (!GameListAdapter.GameViewHolder.getGameInfo(holder).isNeedReportVisible()) {
            return;
        }

        // Clearing the flag on the GameInfo object also stops later reports from any other row
        // bound to that same object.
        if (ViewUtils.isViewVisible(holder.itemView)) {
            new GameReporter().setType(6).setGameName(GameListAdapter.GameViewHolder.getGameInfo(holder).getName())
                    .setContextPage(holder.itemListener.getPageName()).setPageName(holder.pageName).report();
            // 上报了以后就修改状态
            GameListAdapter.GameViewHolder.getGameInfo(holder).setNeedReportVisible(false);
        }

    }
}
