/*
 * Handles the outcome of a full-screen video load for a FullScreenAdManager. In every case the
 * owner's loading flag is cleared. An error or a null ad also clears its has-ad flag, while a real
 * ad is added to FullScreenVideoAdCache and then bound to the owner.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.ad.cache.FullScreenVideoAdCache;
import com.cmcm.cmgame.report.ErrorReporter;

/**
 * 全屏视频广告加载监听器
 */
public class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
  public final FullScreenAdManager owner;

  public FullScreenVideoLoadListener(FullScreenAdManager owner) {
    this.owner = owner;
  }

  @Override
  public void onError(int code, String message) {
    Logger2.error("gamesdk_FullScreen",
      "loadAd onError mFullScreenAdID: " + FullScreenAdManager.getAdId(owner) + " code: " + code + " message: " + message);
    FullScreenAdManager.reportActionFor(owner, (byte) 21);
    // The label depends on isSupplement, so failures of the two request kinds are filed under
    // different names.
    ErrorReporter.report(
      "onError-" + (FullScreenAdManager.isSupplement(owner) ? "全屏视频补量" : "游戏内全屏视频"),
      code,
      message
    );
    FullScreenAdManager.setLoading(owner, false);
    FullScreenAdManager.setHasAd(owner, false);
  }

  @Override
  public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
    Logger2.info("gamesdk_FullScreen", "FullVideoAd loaded");
    // Loading is cleared before the null check, so the early return for a null ad still leaves the
    // owner out of the loading state.
    FullScreenAdManager.setLoading(owner, false);
    if (ad == null) {
      FullScreenAdManager.setHasAd(owner, false);
      return;
    }
    FullScreenVideoAdCache.getInstance().add(ad);
    FullScreenAdManager.bindAdFor(owner, ad);
  }

  @Override
  public void onFullScreenVideoCached() {
    Logger2.info("gamesdk_FullScreen", "FullVideoAd video cached");
  }
}
