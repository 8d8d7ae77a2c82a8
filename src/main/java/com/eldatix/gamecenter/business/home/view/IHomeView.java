/*
 * View contract that receives home data plus the isMore flag from its request.
 */
package com.eldatix.gamecenter.business.home.view;

import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface IHomeView extends MvpControl.IBaseView {
    void loadHomeData(HomeInfo data, boolean isMore);
}
