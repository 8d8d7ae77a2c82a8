/*
 * Fetches the partition list from the game API and hands it to the attached view. Before handing
 * it over, it saves the list as JSON in the key-value store under "home_partition". The request
 * runs on a background thread, reports on the main thread and is disposed with the constructor's
 * lifecycle owner. A null list or a detached view shows the empty-response toast, and failures go
 * to the view's loadError.
 */
package com.eldatix.gamecenter.business.home.presenterV3;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.home.view.homeV3.IPartitionView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.store.StoreImpl;

import game.api.GameApiService;

import java.util.List;

public class IPartitionPresenter extends AbstractPresenter<IPartitionView> {
    public IPartitionPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void getPartitionList() {
        YBClient.getInstance()
                .create(GameApiService.class)
                .getPartitions()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<PartitionBean>>() {
                    @Override
                    public void onSuccess(List<PartitionBean> data) {
                        if (getView() != null && data != null) {
                            // Serializes the same list the view receives, so the stored copy
                            // matches what is shown.
                            String partitionJson = GsonUtils.toJson(data);
                            // The cache is written only in this branch, so a detached view or a
                            // null list leaves the previously stored JSON as it was.
                            StoreImpl.getInstance().putString("home_partition", partitionJson);
                            getView().getPartitionSuccess(data);
                        } else {
                            // Reached both for a null body and for a missing view; in neither case
                            // is anything cached.
                            ToastUtils.showShort(StringUtils.getString(R.string.http_error_empty));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null){
                            // On failure the stored JSON is not touched, so the last successful
                            // list stays in the store.
                            getView().loadError(code, msg);
                        }
                    }
                });
    }
}
