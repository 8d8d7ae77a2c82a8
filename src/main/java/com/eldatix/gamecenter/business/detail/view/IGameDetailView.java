/*
 * Extends the base MVP view with one callback that receives a loaded game's AppInfo.
 */
package com.eldatix.gamecenter.business.detail.view;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface IGameDetailView extends MvpControl.IBaseView {
    void loadGameDetail(AppInfo gameInfo);
}
