package com.eldatix.gamecenter.business.category.view;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

/**
 * View callbacks for a game list, adding delivery of one loaded page of AppInfo items.
 */
public interface ICommonView extends MvpControl.IBaseView {

    void getListSuccess(List<AppInfo> appInfoList);

}
