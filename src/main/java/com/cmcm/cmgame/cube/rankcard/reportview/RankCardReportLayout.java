package com.cmcm.cmgame.cube.rankcard.reportview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.ViewUtils;

/**
 * A game's place in the rank card: once the game is on screen (checked on each list notify while
 * attached), it reports the game shown with the card's tab and template ids, once per game.
 */
public class RankCardReportLayout extends RelativeLayout implements ListenerRegistry.Listener {

    private GameInfo gameInfo;
    private String tabId;
    private String templateId;

    public RankCardReportLayout(Context context) {
        super(context);
    }

    public RankCardReportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ListenerRegistry.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onNotify() {
        if (gameInfo == null || !gameInfo.isNeedReportVisible() || !ViewUtils.isViewVisible(this)) {
            return;
        }
        gameInfo.setNeedReportVisible(false);
        new GameReporter().setAction(1).setGameId(gameInfo.getGameId()).setGameName(gameInfo.getName())
                .setTabId(tabId).setTemplateId(templateId).report();
    }
}
