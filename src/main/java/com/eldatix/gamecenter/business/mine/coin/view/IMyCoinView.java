/*
 * Callbacks through which the coin presenter reports a failed schedule request or the list of
 * records it received.
 */
package com.eldatix.gamecenter.business.mine.coin.view;

import com.eldatix.gamecenter.bean.MySingBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IMyCoinView extends MvpControl.IBaseView{
    void getCoinScheduleListFail();
    void getCoinScheduleListSuccess(List<MySingBean> mySingBeans);
}
