/*
 * Fetches the games the user has already played from GameApiService and passes either the list or
 * the server's error code and message to an IMyGameView.
 */
package com.eldatix.gamecenter.business.mine.game.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.mine.game.view.IMyGameView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class MyGamePresenter extends AbstractPresenter<IMyGameView> {
    public MyGamePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * The request carries no parameters and its disposal follows the presenter's lifecycle owner.
     * Both callbacks check getView(), so a result that arrives after the view detaches is ignored.
     */
    public void getAlreadPlay() {
        YBClient.getInstance()
                .create(GameApiService.class)
                .getPlayedGames()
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
                            // The response list is forwarded as received, without filtering.
                            getView().getAlreadPlaySuccess(response);
                        }
                    }
                });
    }
}
