/*
 * Results delivered to the sign-in screen: the sign calendar, the coin-doubling amount, and the
 * exchange goods list or its failure.
 */
package com.eldatix.gamecenter.business.mine.sign.view;

import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.SingRiliBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

public interface IDailySignView extends MvpControl.IBaseView {

    void getSingRiliSuccess(SingRiliBean body);

    void coinDoubledSuccess(Integer body);

    void getGoodsListSuccess(GoodsBean goodsBean);

    void getGoodsListFail();

}
