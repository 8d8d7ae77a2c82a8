/*
 * MVP view contract with one callback that receives a list of AppInfo items.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IPartitionDetailsView extends MvpControl.IBaseView{
    void getListSuccess(List<AppInfo> datas);

}
