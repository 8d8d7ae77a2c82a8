/*
 * Callbacks the download management presenter uses: the split in-progress and completed lists from
 * the local store, and recommendation columns from the server.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IDownManageView extends MvpControl.IBaseView {

    void getDownLoadDataSuccess(List<AppInfo> down_list, List<AppInfo> complete_list);

    void loadGameRecommendColumn(HomeInfo result);
}
