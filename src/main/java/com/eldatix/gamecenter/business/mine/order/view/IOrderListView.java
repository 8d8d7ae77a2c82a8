/*
 * View contract for the order list: the base view callbacks plus delivery of one loaded page.
 */
package com.eldatix.gamecenter.business.mine.order.view;

import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface IOrderListView extends MvpControl.IBaseView{

    void getOrderListSuccess(OrderListBean result);

}
