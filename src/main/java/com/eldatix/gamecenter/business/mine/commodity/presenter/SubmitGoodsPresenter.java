/*
 * Makes the two network calls behind order submission: getAddressList loads the user's addresses
 * and submitOrder posts a SubmitOrderListBean. Each request is tied to the lifecycle owner given
 * at construction and reports to ISubmitGoodsView only while a view is attached. The two requests
 * are independent, and nothing here fixes their order.
 */
package com.eldatix.gamecenter.business.mine.commodity.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.bean.SubmitOrderListBean;
import com.eldatix.gamecenter.business.mine.commodity.view.ISubmitGoodsView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class SubmitGoodsPresenter extends AbstractPresenter<ISubmitGoodsView> {
    public SubmitGoodsPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * The whole address list is passed to getDetaultAddressSuccess with no filtering here; a
     * failure forwards its code and message to loadError.
     */
    public void getAddressList(){
        YBClient.getInstance().create(GameApiService.class)
                .getAddressList()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AddressRspModel>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView()!=null)
                            getView().loadError(code,msg);
                    }

                    @Override
                    public void onSuccess(List<AddressRspModel> addressRspModels) {
                        if (getView()!=null)
                            getView().getDetaultAddressSuccess(addressRspModels);
                    }
                });
    }

    /**
     * On success the view gets the created order as an OrderListBean.ListBean. On failure
     * submitOrderFail is called, and the code and message are not passed on.
     */
    public void submitOrder(SubmitOrderListBean submitOrderListBean){
        YBClient.getInstance().create(GameApiService.class)
                .submitOrder(submitOrderListBean)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<OrderListBean.ListBean>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView()!=null)
                            getView().submitOrderFail();
                    }

                    @Override
                    public void onSuccess(OrderListBean.ListBean listBean) {
                        if (getView()!=null)
                            getView().submitOrderSuccess(listBean);
                    }
                });
    }
}
