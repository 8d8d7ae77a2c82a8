/*
 * View callbacks the presenter calls after a profile update or a logout succeeds.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface IPersonalView extends MvpControl.IBaseView {
    void updatePersonalSuccess(LoginBean bean);
    void logoutSuccess(LoginBean bean);
}
