/*
 * Callbacks that TurntablePresenter invokes on the lottery screen, one success method and one
 * failure method for each request, on top of the shared MvpControl.IBaseView methods.
 */
package com.eldatix.gamecenter.business.mine.turntable.view;

import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.LotteryBean;
import com.eldatix.gamecenter.bean.TurntableLotteryBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface ITurntableLotteryView extends MvpControl.IBaseView {

    /**
     * 首页活动配置信息
     */
    void getHomeActivityConfigSuccess(TurntableLotteryBean lotteryBean);

    /**
     * Called when the activity-config request fails; it carries no error code or message.
     */
    void getHomeActivityConfigFail();

    /**
     * 抽奖
     */
    void lotterySuccess(LotteryBean lotteryBean, String isFree, int ticket);

    /**
     * Receives the result of getGoodsList. Failures arrive in loadGoodsFailed instead.
     */
    void loadGoods(GoodsBean goodsBean);

    void loadGoodsFailed(int errorCode, String errorMsg);
}
