/*
 * Settings screen callback that receives the newest version record loaded by SettingPresenter,
 * alongside the base view errors.
 */
package com.eldatix.gamecenter.business.setting.view;

import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface ISettingView extends MvpControl.IBaseView {
    void getVersionSuccess(UpDataRec upDataRec);
}
