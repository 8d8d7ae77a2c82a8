/*
 * Callbacks LoginPresenterV2 makes into its screen; the three default methods are empty, so
 * implementers override only the ones they need.
 */
package com.eldatix.gamecenter.business.login.view;

import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface LoginViewV2 extends MvpControl.IBaseView {

    void loginFailed(int code,String msg);

    void loginSuccess(LoginBean bean);

    default void WxLoginFail() {
    }

    default void checkUserResult(String userType) {
    }

    default void updateUserInfo(LoginBean bean) {
    }
}
