/*
 * Requests one game's detail and hands the result to the attached IGameDetailView. Each request
 * carries the game id and the fixed ncoid and coid values, shows the view's loading state, and
 * runs on an IO thread with callbacks on the main thread. The subscription is tied to the
 * lifecycle owner, and every callback first checks that a view is still attached.
 */
package com.eldatix.gamecenter.business.detail.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.detail.view.IGameDetailView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

public class GameDetailPresenter extends AbstractPresenter<IGameDetailView> {

    public GameDetailPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 请求游戏详情
     *
     * @param gameId 游戏id
     */
    public void requestGameDetail(String gameId) {
        UserReq userReq = new UserReq();
        userReq.setNcoid("1");
        userReq.setCoid("15");
        userReq.setGameId(gameId);
        if (getView() != null) {
            getView().showLoading();
        }
        // autoDispose ends the subscription with the lifecycle owner, so the callbacks below stop
        // once that owner is gone.
        YBClient.getInstance().create(GameApiService.class).getGameDetail(userReq)
                .compose(RxDispatcherTools.ioMain()).as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<AppInfo>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().loadError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(AppInfo appInfo) {
                        if (getView() != null) {
                            getView().loadGameDetail(appInfo);
                        }
                    }
                });

    }
}
