/*
 * Loads one page of child categories under a category for an IRecommendView. The request runs on
 * IO, its result is delivered on the main thread, and it is disposed with the lifecycle owner. On
 * success the list is handed over first and then the view's loading indicator is hidden. On
 * failure the code and message are passed to loadError.
 */
package com.eldatix.gamecenter.business.category.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.business.category.view.IRecommendView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class RecommendPresenter extends AbstractPresenter<IRecommendView> {

    public RecommendPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Arguments come in as (size, page, id) and are reordered to (page, size, id) for the API
     * call.
     */
    public void getList(int size, int page, String category_id) {

        YBClient.getInstance().create(GameApiService.class)
                .getCategoryChildren(page, size, category_id).compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<GameCategoryBean>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        if (getView() != null) {
                            // hideLoading is not called on this path; hiding the loading indicator
                            // after a failure is left to the view's loadError.
                            getView().loadError(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<GameCategoryBean> data) {
                        if (getView() != null && data != null) {
                            // The list is delivered before hideLoading, so the view has its rows
                            // before the loading indicator goes away.
                            getView().getListSuccess(data);
                            getView().hideLoading();
                        } else {
                            // This toast appears both when the list is null and when no view is
                            // attached.
                            ToastUtils.showShort(StringUtils.getString(R.string.ad_game_data_error_s));
                        }
                    }
                });
    }
}
