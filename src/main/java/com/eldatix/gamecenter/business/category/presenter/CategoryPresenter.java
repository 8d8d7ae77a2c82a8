/*
 * Fetches the list of game categories for an ICategoryView. The request runs on an IO thread, its
 * result is delivered on the main thread, and it is disposed with the lifecycle owner. On success
 * the list is first cached as JSON in the store under "game_category" and then handed to the view.
 * On failure the code and message go to the view's loadError.
 */
package com.eldatix.gamecenter.business.category.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.business.category.view.ICategoryView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.store.StoreImpl;

import game.api.GameApiService;

import java.util.List;

public class CategoryPresenter extends AbstractPresenter<ICategoryView> {

    public CategoryPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Each call starts a new request, and its result comes back only through the view callbacks.
     */
    public void getGameCategory() {

        YBClient.getInstance().create(GameApiService.class)
                .getCategories().compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<GameCategoryBean>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // The view may already be detached when the response arrives, so it is
                        // checked before use.
                        if (getView() != null) {
                            getView().loadError(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<GameCategoryBean> data) {
                        if (getView() != null && data != null) {
                            // The list is written to the store only when a view is attached and
                            // the data is non-null, so a response that arrives after detach is not
                            // cached.
                            String categoryStr = GsonUtils.toJson(data);
                            StoreImpl.getInstance().putString("game_category", categoryStr);
                            getView().getCategorySuccess(data);
                        } else {
                            // This branch covers both a missing view and a null list, so a reply
                            // that arrives after the view is detached also shows this toast.
                            ToastUtils.showShort(StringUtils.getString(R.string.ad_game_data_error_s));
                        }
                    }
                });
    }
}
