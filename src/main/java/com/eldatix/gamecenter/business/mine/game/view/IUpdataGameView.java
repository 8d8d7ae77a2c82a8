/*
 * Receives the latest games list and recommendation columns from UpdataGamePresenter; a failure of
 * either request comes through the inherited loadError.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IUpdataGameView extends MvpControl.IBaseView{
    void getLatestGameListSuccess(List<AppInfo> result);

    void loadGameRecommendColumn(HomeInfo result);
}
