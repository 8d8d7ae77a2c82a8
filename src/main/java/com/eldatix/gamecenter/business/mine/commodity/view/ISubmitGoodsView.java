/*
 * Callbacks through which the presenter of the goods submission screen returns the address list
 * and the order submission outcome to the view.
 */
package com.eldatix.gamecenter.business.mine.commodity.view;

import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface ISubmitGoodsView extends MvpControl.IBaseView {
    void getDetaultAddressSuccess(List<AddressRspModel> data);

    void submitOrderFail();

    void submitOrderSuccess(OrderListBean.ListBean data);
}
