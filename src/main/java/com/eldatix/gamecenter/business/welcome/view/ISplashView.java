/*
 * Callbacks that SplashPresenter calls on the splash screen: ad data or ad failure, the login
 * result, and the YouKe ad signal.
 */
package com.eldatix.gamecenter.business.welcome.view;

import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface ISplashView extends MvpControl.IBaseView {

    void loadAdData(ADBean.DetailBean adBean, boolean isInfo);

    void loadUserData(LoginBean userInfo);

    void loadAdYouKe(boolean isNewAndOld);

    void loadAdFailed();

}
