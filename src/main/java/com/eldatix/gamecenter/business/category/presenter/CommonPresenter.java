/*
 * Loads one page of games in a category for an ICommonView. The request runs on IO, its result is
 * delivered on the main thread, and it is disposed with the lifecycle owner. A successful list
 * goes to getListSuccess, and a failure goes to loadError, where the view handles its own page
 * counter.
 */
package com.eldatix.gamecenter.business.category.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.category.view.ICommonView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class CommonPresenter extends AbstractPresenter<ICommonView> {

    public CommonPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * The arguments arrive as (size, page, id) but are passed to the API as (page, size, id), with
     * null for its last argument.
     */
    public void getList(int size, int page, String category_id) {

        YBClient.getInstance().create(GameApiService.class)
                .getCategoryGames(page, size, category_id, null).compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AppInfo>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // A response that arrives after the view is detached is dropped.
                        if (getView() != null) {
                            getView().loadError(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<AppInfo> data) {
                        if (getView() != null && data != null) {
                            // Because the list is only forwarded when non-null, the view can call
                            // data.size() without its own null check.
                            getView().getListSuccess(data);
                        } else {
                            // This toast appears both when the list is null and when no view is
                            // attached.
                            ToastUtils.showShort(StringUtils.getString(R.string.ad_game_data_error_s));
                        }
                    }
                });
    }
}
