/*
 * Callback contract for a login screen: a successful login result, or a WeChat login failure.
 */
package com.eldatix.gamecenter.business.login.view;

import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface LoginView extends MvpControl.IBaseView {

    void loginSuccess(LoginBean bean);

    void WxLoginFail();
}
