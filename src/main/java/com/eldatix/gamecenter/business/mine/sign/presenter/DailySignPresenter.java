/*
 * Fetches data for a daily sign-in screen and hands each result to the attached IDailySignView.
 * Each of the three requests is built through the shared YBClient and GameApiService. Each runs
 * off the main thread and calls back on the main thread, and is disposed with the lifecycle owner
 * given to the constructor. The only shared state is the view and owner kept by AbstractPresenter.
 * Loading starts in getSingRili but is hidden only when getGoodsList succeeds, so that pairing
 * decides when the loading display ends.
 */
package com.eldatix.gamecenter.business.mine.sign.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.SingRiliBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.mine.sign.view.IDailySignView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;

import game.api.GameApiService;

public class DailySignPresenter extends AbstractPresenter<IDailySignView> {
    /**
     * The owner is later passed to autoDispose in every request, so pending callbacks are dropped
     * once its lifecycle ends.
     */
    public DailySignPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 获取签到日历
     */
    public void getSingRili() {
        // Every callback rechecks getView() because the view may be detached between sending a
        // request and receiving its response.
        if (getView() != null)
            getView().showLoading();
        UserReq userReq = new UserReq();
        userReq.setNcoid("1");
        userReq.setCoid("15");
        // Device identifiers (OAID, IMEI, Android ID) are added only when no union id is stored;
        // with a union id the request carries just the two fixed ids set above.
        if (TextUtils.isEmpty(ConfigUtils.getUnionId())) {
            userReq.setOaid(ConfigUtils.getOaid());
            userReq.setImei(ConfigUtils.getImei());
            userReq.setAndroidid(ConfigUtils.getAndroidId(Utils.getApp()));
        }
        YBClient.getInstance()
                .create(GameApiService.class)
                .getSignCalendar(userReq)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<SingRiliBean>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // Calendar failures go to the generic loadError, while goods-list failures
                        // use their own callback.
                        if (getView() != null) {
                            getView().loadError(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(SingRiliBean result) {
                        if (getView() != null) {
                            getView().getSingRiliSuccess(result);
                        }
                    }
                });
    }


    /**
     * 获取商品列表
     */
    public void getGoodsList() {
        YBClient.getInstance()
                .create(GameApiService.class)
                .getGoodsList()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<GoodsBean>() {
                    @Override
                    public void onFailed(int code, String message) {
                        if (getView() != null) {
                            getView().getGoodsListFail();
                        }
                    }

                    @Override
                    public void onSuccess(GoodsBean result) {
                        if (getView() != null) {
                            getView().getGoodsListSuccess(result);
                            // This is the only hideLoading call in the presenter; a failed goods
                            // request goes to getGoodsListFail and leaves loading unchanged.
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * 翻倍领取金币
     */
    public void coinDoubled() {
        YBClient.getInstance()
                .create(GameApiService.class)
                .doubleCoin()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<Integer>() {
                    @Override
                    public void onFailed(int code, String message) {
                        if (getView() != null) {
                            getView().loadError(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        if (getView() != null) {
                            getView().coinDoubledSuccess(result);
                        }
                    }
                });
    }


}
