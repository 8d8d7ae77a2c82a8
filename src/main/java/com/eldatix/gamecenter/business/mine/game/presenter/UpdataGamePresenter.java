/*
 * Backs the game update screen with two independent network requests to GameApiService: the
 * latest-games list and the recommendation columns. Each request builds a UserReq and runs through
 * ioMain and autoDispose, bound to the presenter's lifecycle owner. Each then reports either its
 * result or the server's error code and message to an IUpdataGameView, and skips the callback when
 * no view is attached. The two calls share no state and may be issued in any order.
 */
package com.eldatix.gamecenter.business.mine.game.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.mine.game.view.IUpdataGameView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class UpdataGamePresenter extends AbstractPresenter<IUpdataGameView> {

    public UpdataGamePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void getLatestGameList() {
        // Only the two id fields are set, so location type and data type keep whatever UserReq
        // defaults to.
        UserReq request = new UserReq();
        request.setNcoid("1");
        request.setCoid("15");
        YBClient.getInstance()
                .create(GameApiService.class)
                .getLatestGames(request)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AppInfo>>() {
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if (getView() != null) {
                            getView().loadError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(List<AppInfo> response) {
                        if (getView() != null) {
                            getView().getLatestGameListSuccess(response);
                        }
                    }
                });
    }

    public void requestRecommendColumn() {
        UserReq request = new UserReq();
        request.setNcoid("1");
        request.setCoid("15");
        // Location type id 3 is what separates this request from the download management screen's,
        // which sends 2 with the same other fields.
        request.setLocationTypeId(3);
        request.setDataType(2);
        YBClient.getInstance()
                .create(GameApiService.class)
                .getUserGameList(request)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<HomeInfo>() {
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // Both requests report failures through the same loadError, so the view
                        // cannot tell from the callback which request failed.
                        if (getView() != null) {
                            getView().loadError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(HomeInfo response) {
                        if (getView() != null) {
                            getView().loadGameRecommendColumn(response);
                        }
                    }
                });
    }
}
