/*
 * Wraps the three address requests (list, save, delete) made through the GameApiService that
 * YBClient creates. Each request is composed with RxDispatcherTools.ioMain(), is bound to the
 * lifecycle owner through autoDispose, and passes its outcome to the attached IAddressView. The
 * view gets one success or one failure callback per request. getView() may return null, so every
 * callback checks it first and drops the result when no view is attached.
 */
package com.eldatix.gamecenter.business.mine.address.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.business.mine.address.view.IAddressView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class AddressPresenter extends AbstractPresenter<IAddressView> {

    public AddressPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * isRefresh is true for pull-to-refresh. Only when it is false does the view's loading state
     * get shown before the request and hidden after a successful reply. A failure in either mode
     * goes to loadError with the server's code and message.
     */
    public void getAddressList(boolean isRefresh) {
        if (!isRefresh) {
            if (getView() != null) {
                getView().showLoading();
            }
        }
        YBClient.getInstance()
                .create(GameApiService.class)
                .getAddressList()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AddressRspModel>>() {
                    @Override
                    public void onSuccess(List<AddressRspModel> response) {
                        if (getView() != null) {
                            // The view gets the list as returned, which may be null or empty; the
                            // list screen handles both cases.
                            getView().getAddressListSuccess(response);
                            if (!isRefresh) {
                                getView().hideLoading();
                            }

                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }
                });
    }

    /**
     * Sends the whole model for both add and edit. The callbacks carry no payload, so the caller
     * must re-enable its own controls in UpdateAddressSuccess or UpdateAddressFail.
     */
    public void saveAddress(AddressRspModel addressRspModel) {
        YBClient.getInstance()
                .create(GameApiService.class)
                .saveAddress(addressRspModel)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        if (getView() != null) {
                            getView().UpdateAddressSuccess();

                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().UpdateAddressFail();
                        }
                    }
                });
    }
    /**
     * Deletes using the model the caller passes. The view's deleteAddressSuccess or
     * deleteAddressFail decides whether the screen closes or lets the user retry.
     */
    public void deleteAddress(AddressRspModel addressRspModel) {
        YBClient.getInstance()
                .create(GameApiService.class)
                .deleteAddress(addressRspModel)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        if (getView() != null) {
                            getView().deleteAddressSuccess();

                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().deleteAddressFail();
                        }
                    }
                });
    }
}
