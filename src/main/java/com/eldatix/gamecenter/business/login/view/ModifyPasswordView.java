/*
 * Callback the presenter uses to report a completed password change.
 */
package com.eldatix.gamecenter.business.login.view;

import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface ModifyPasswordView extends MvpControl.IBaseView {

    //修改成功
    void modifySuccess();

}
