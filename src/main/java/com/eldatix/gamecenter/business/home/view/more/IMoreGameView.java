/*
 * View callback through which each fetched page of column games is delivered to the fragments.
 */
package com.eldatix.gamecenter.business.home.view.more;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IMoreGameView extends MvpControl.IBaseView {

    void loadGameListData(List<AppInfo> list);
}
