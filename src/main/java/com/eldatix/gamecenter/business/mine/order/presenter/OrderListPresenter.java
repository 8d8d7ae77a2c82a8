/*
 * Requests one page of the order list from the game API and reports the outcome to the attached
 * order-list view. The page number and page size go to getOrderList. A successful bean goes to
 * getOrderListSuccess, and a failure code and message go to loadError; the view keeps track of
 * which page it asked for.
 */
package com.eldatix.gamecenter.business.mine.order.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.business.mine.order.view.IOrderListView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

public class OrderListPresenter extends AbstractPresenter<IOrderListView> {

    public OrderListPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * page is final because the callbacks below read it after this method has returned; only page
     * 1 shows the loading indicator here and hides it on success.
     */
    public void getAddressList(final int page, int limit) {
        if (page == 1) {
            if (getView() != null) {
                getView().showLoading();
            }
        }
        YBClient.getInstance().create(GameApiService.class).getOrderList(page, limit)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<OrderListBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // getView() is checked in each callback because the view may no longer be
                        // attached when the response arrives.
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(OrderListBean result) {
                        if (getView() != null) {
                            getView().getOrderListSuccess(result);
                            if (page == 1) {
                                getView().hideLoading();
                            }
                        }
                    }
                });
    }
}
