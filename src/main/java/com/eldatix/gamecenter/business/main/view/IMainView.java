/*
 * Callbacks that MainPresenter uses to hand the upgrade decision and message lists back to the
 * main screen, alongside the base view's loadError.
 */
package com.eldatix.gamecenter.business.main.view;

import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IMainView extends MvpControl.IBaseView {


    void needUpgradePrompt(boolean flag, UpDataRec data);

    void handleMessagePrompt(List<HomeMessageBean> l);

    void handleHomeMessage(List<HomeMessageBean> l);

}
