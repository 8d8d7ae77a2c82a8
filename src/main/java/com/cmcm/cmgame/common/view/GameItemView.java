package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.utils.ViewUtils;

/**
 * A game tile of the game list: holds the bound game and where it stands, and reports the game
 * as shown once it is on screen.
 */
public class GameItemView extends FrameLayout {

    private GameInfo gameInfo;
    private String tabId;
    private String themeName;
    private String styleVer;
    private int recycleViewIndexX;
    private int recycleViewIndexY;

    public GameItemView(Context context) {
        super(context);
    }

    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setStyleVer(String styleVer) {
        this.styleVer = styleVer;
    }

    public void setRecycleViewIndexX(int x) {
        this.recycleViewIndexX = x;
    }

    public void setRecycleViewIndexY(int y) {
        this.recycleViewIndexY = y;
    }

    public String getTabId() {
        return tabId;
    }

    /**
     * Reports the bound game as shown, once per game, when the tile is at least half visible.
     */
    public void refresh() {
        if (gameInfo == null || !gameInfo.isNeedReportVisible() || !ViewUtils.isVisible(this, 0.5f)) {
            return;
        }
        gameInfo.setNeedReportVisible(false);
        PlayReport.getInstance().reportShow(gameInfo.getGameId(), "", gameInfo.getTypeTagList(), "hp_list",
                themeName, styleVer, recycleViewIndexX, recycleViewIndexY);
    }
}
