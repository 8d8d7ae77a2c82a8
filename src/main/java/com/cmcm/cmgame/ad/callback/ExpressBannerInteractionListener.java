/*
 * Passes an express banner's interaction events back to the banner. Show and click each report the
 * same action code twice, once through ExpressBanner.reportActionFor and once through
 * GameAdUtils.onAdAction. A render failure reports code 40 and logs the SDK message. A render
 * success hands the rendered view to the banner, which may then display it at once.
 */
package com.cmcm.cmgame.ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.GameAdUtils;

/**
 * banner模板广告交互监听器
 */
public class ExpressBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
  public final ExpressBanner bannerAd;

  public ExpressBannerInteractionListener(ExpressBanner bannerAd) {
    this.bannerAd = bannerAd;
  }

  @Override
  public void onAdClicked(View view, int type) {
    ExpressBanner.reportActionFor(bannerAd, (byte) 2);
    GameAdUtils.onAdAction(ExpressBanner.getGameIdFor(bannerAd), 7, 2);
  }

  @Override
  public void onAdShow(View view, int type) {
    ExpressBanner.reportActionFor(bannerAd, (byte) 1);
    GameAdUtils.onAdAction(ExpressBanner.getGameIdFor(bannerAd), 7, 1);
  }

  @Override
  public void onRenderFail(View view, String msg, int code) {
    ExpressBanner.reportActionFor(bannerAd, (byte) 40);
    Logger2.info("gamesdk_ExpressBanner", "express onRenderFail:" + code + ":" + msg);
  }

  @Override
  public void onRenderSuccess(View view, float width, float height) {
    // The view is stored first because showExpressViewFor takes only the banner and no view
    // argument.
    ExpressBanner.setExpressView(bannerAd, view);
    // 状态为2时渲染完成后直接显示
    if (ExpressBanner.getState(bannerAd) == 2) {
      ExpressBanner.showExpressViewFor(bannerAd);
    }
  }
}
