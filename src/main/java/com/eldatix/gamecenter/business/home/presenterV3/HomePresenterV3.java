/*
 * Loads the home page's data: the header content from the game API and the recently played mini
 * games from the local download database. Both run on a background thread, deliver on the main
 * thread and are disposed with the lifecycle owner passed to the constructor. Results reach the
 * view only while one is attached. For the header request, a missing view and an empty body both
 * end in the same empty-response toast. For the database query, a null result or an error leaves
 * the view unchanged.
 */
package com.eldatix.gamecenter.business.home.presenterV3;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.HomeInfoV3;
import com.eldatix.gamecenter.business.home.view.homeV3.IHomeView3;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import io.reactivex.Observable;

import java.util.List;

public class HomePresenterV3 extends AbstractPresenter<IHomeView3> {
    public static final String TAG = "HomePresenterV3";

    public HomePresenterV3(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    //获取首页头部数据
    public void requestHomeHeaderData(Integer page, Integer pageSize) {
        // Without a lifecycle owner the request could not be tied to autoDispose, so it is skipped
        // rather than started.
        if (getLifecycleOwner() == null) return;
        // These fixed values, together with the literal 6 below, go out unchanged with every
        // header request; only page and pageSize vary.
        String choice = "15";
        String ptype = "1";
        YBClient.getInstance()
                .create(GameApiService.class)
                .getPlayFastHome(page, pageSize, choice, ptype, 6)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<HomeInfoV3>() {
                    @Override
                    public void onSuccess(HomeInfoV3 bean) {
                        // A null body and a detached view fall into the same branch, so either one
                        // shows the empty-response toast instead of loading data.
                        if (getView() != null && bean != null) {
                            getView().loadHomeData(bean);
                        } else {
                            ToastUtils.showShort(StringUtils.getString(R.string.http_error_empty));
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

    //获取经常玩的小游戏数据
    public void getOftenPlayLittleGame() {
        // Wraps the database query in an observable so that ioMain runs it on a background thread
        // instead of the main thread; 5 is passed as the limit.
        Observable.<List>create(
                e -> {
                    // Emits exactly one value and never completes; the subscriber acts only on
                    // this single emission.
                    e.onNext(AppDataBaseManager.getInstance().queryAllLittleGamesByDescLimit(5));
                })
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(res -> {
                    // A null result is ignored. Any error thrown by the query goes to the empty
                    // error handler below, so the view keeps what it already shows.
                    if (null != getView() && null != res) {
                        getView().LoadOftenPlayLittleGame(res);
                    }
                }, throwable -> {
                });
    }
}
