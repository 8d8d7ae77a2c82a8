/*
 * Closes an express banner on a dislike choice. Only onSelected acts: it logs the chosen value and
 * removes every child view from the container that ExpressBanner.getContainer returns for this
 * banner.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.cmcm.cmgame.common.log.Logger2;

public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
  public final ExpressBanner bannerAd;

  public DislikeListener(ExpressBanner bannerAd) {
    this.bannerAd = bannerAd;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onSelected(int position, String value) {
    Logger2.info("gamesdk_ExpressBanner", "express dislike:" + value);
    ExpressBanner.getContainer(bannerAd).removeAllViews();
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onRefuse() {
  }
}
