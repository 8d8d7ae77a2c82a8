/*
 * Receives the already-played games list that MyGamePresenter fetches; errors arrive through the
 * inherited base view callbacks.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IMyGameView extends MvpControl.IBaseView {
    void getAlreadPlaySuccess(List<AppInfo> result);
}
