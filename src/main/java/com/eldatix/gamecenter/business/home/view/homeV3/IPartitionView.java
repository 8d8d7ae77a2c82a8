/*
 * MVP view contract with one callback that receives a list of PartitionBean items.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IPartitionView extends MvpControl.IBaseView{
    void getPartitionSuccess(List<PartitionBean> datas);
}
