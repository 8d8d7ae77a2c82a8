/*
 * Drives the turntable lottery screen by sending three independent network requests and passing
 * each result to an ITurntableLotteryView. Every request runs through the same chain: a
 * GameApiService is built from YBClient, the endpoint is called, the call is composed with
 * RxDispatcherTools.ioMain(), it is bound with autoDispose to the lifecycle owner given to the
 * constructor, and a ResultCallback receives the outcome. Each callback checks getView() for null
 * before using it, so a result that arrives after the view is gone is dropped. No state is shared
 * between the requests, and they can be called in any order.
 */
package com.eldatix.gamecenter.business.mine.turntable.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.LotteryBean;
import com.eldatix.gamecenter.bean.LotteryPostBean;
import com.eldatix.gamecenter.bean.TurntableLotteryBean;
import com.eldatix.gamecenter.business.mine.turntable.view.ITurntableLotteryView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

public class TurntablePresenter extends AbstractPresenter<ITurntableLotteryView> {

    public TurntablePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 获取首页活动配置信息
     */
    public void getHomeActivityConfig() {
        // The loading indicator is shown before the request starts. The success branch below hides
        // it after delivering the bean, while the failure branch reports through
        // getHomeActivityConfigFail.
        if(getView()!=null){
            getView().showLoading();
        }
        YBClient.getInstance()
                .create(GameApiService.class)
                .getHomeActivityConfig()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<TurntableLotteryBean>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // getView() can be null by the time the response arrives, so the view is only
                // touched when it is still attached.
                if(getView()!=null){
                    getView().getHomeActivityConfigFail();
                }
            }

            @Override
            public void onSuccess(TurntableLotteryBean turntableLotteryBean) {
                if(getView()!=null){
                    getView().getHomeActivityConfigSuccess(turntableLotteryBean);
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * 抽奖
     */
    public void lottery(LotteryPostBean lotteryPostBean, String isFree, int buttonType) {
        // Only lotteryPostBean is sent to the server. isFree and buttonType are captured by the
        // callback and handed back unchanged in lotterySuccess, so the view can tell which draw
        // produced the result.
        YBClient.getInstance()
                .create(GameApiService.class)
                .drawLottery(lotteryPostBean)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<LotteryBean>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if(getView()!=null){
                    getView().loadError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(LotteryBean lotteryBean) {
                if(getView()!=null){
                    getView().lotterySuccess(lotteryBean,isFree, buttonType);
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
                    // Goods failures go to the dedicated loadGoodsFailed rather than the shared
                    // loadError used by the lottery request.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if(getView()!=null){
                            getView().loadGoodsFailed(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(GoodsBean goodsBean) {
                        if(getView()!=null){
                            getView().loadGoods(goodsBean);
                        }
                    }
                });
    }

}
