/*
 * Receives the result of an express banner load request. An error is logged, reported as action 21
 * and sent to ErrorReporter. A non-empty result list is bound to the banner, and its first ad is
 * asked to render.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;

import java.util.List;

/**
 * 模板banner广告加载监听器
 */
public class ExpressBannerLoadListener implements TTAdNative.NativeExpressAdListener {
  public final ExpressBanner bannerAd;

  public ExpressBannerLoadListener(ExpressBanner bannerAd) {
    this.bannerAd = bannerAd;
  }

  @Override
  public void onError(int code, String message) {
    Logger2.info("gamesdk_ExpressBanner", "loadExpressBannerAd  onError - code: " + code + " message: " + message);
    ExpressBanner.reportActionFor(bannerAd, (byte) 21);
    ErrorReporter.report("onError-模板banner", code, message);
  }

  @Override
  public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
    // An empty list returns with no report, which also keeps get(0) below from failing.
    if (ttNativeExpressAds.isEmpty()) {
      return;
    }
    Logger2.info("gamesdk_ExpressBanner", "load success express : " + ttNativeExpressAds.size());
    ExpressBanner.bindExpressAdsFor(bannerAd, ttNativeExpressAds);
    ttNativeExpressAds.get(0).render();
    // Removes the first ad from the same list object that was just given to bindExpressAdsFor,
    // after render() has already been started on it.
    ttNativeExpressAds.remove(0);
  }

}
