/*
 * Loads one page of apps for a partition type from the game API and passes it to the attached
 * view, then hides the view's loading indicator. The request runs on a background thread, reports
 * on the main thread and is disposed with the constructor's lifecycle owner. A null list or a
 * detached view shows the empty-response toast instead, and failures go to loadError.
 */
package com.eldatix.gamecenter.business.home.presenterV3;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.home.view.homeV3.IPartitionDetailsView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class PartitionDetailsPresenter extends AbstractPresenter<IPartitionDetailsView> {

    public PartitionDetailsPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void getList(int page, int pageSize, String type) {
        YBClient.getInstance()
                .create(GameApiService.class)
                .getPartitionList(pageSize, page, type)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AppInfo>>() {
                    @Override
                    public void onSuccess(List<AppInfo> data) {
                        if (getView() != null && data != null) {
                            getView().getListSuccess(data);
                            // Hidden only after the data has been delivered. The toast branch and
                            // the failure branch do not call hideLoading.
                            getView().hideLoading();
                        } else {
                            // Covers both a null body and a detached view; the view's loading
                            // state is left as it is.
                            ToastUtils.showShort(StringUtils.getString(R.string.http_error_empty));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null){
                            getView().loadError(code, msg);
                        }
                    }
                });
    }
}
