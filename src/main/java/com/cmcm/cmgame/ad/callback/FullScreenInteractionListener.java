/*
 * Handles the playback events of a full-screen video ad owned by a FullScreenAdManager. Each event
 * logs, reports an action code for the owner and forwards to the owner's reward listener when one
 * is set. Show removes the ad from the shared FullScreenVideoAdCache and clears the owner's
 * pending flag, while a bar click sets that flag. Close loads the next ad with the ad id, game
 * name and game id stored on the owner.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.ad.cache.FullScreenVideoAdCache;
import com.cmcm.cmgame.utils.GameAdUtils;

/**
 * 全屏视频广告交互回调
 */
public class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
  public final FullScreenAdManager owner;
  /**
   * Reset to false on each show and set to true by onVideoComplete, so it tells whether the
   * current showing played to the end.
   */
  public boolean videoCompleted;

  public FullScreenInteractionListener(FullScreenAdManager owner) {
    this.owner = owner;
    videoCompleted = false;
  }

  @Override
  public void onAdShow() {
    FullScreenVideoAdCache.getInstance().remove(FullScreenAdManager.getFullScreenAd(owner));
    videoCompleted = false;
    FullScreenAdManager.setShowPending(owner, false);
    Logger2.info("gamesdk_FullScreen", "FullVideoAd show");
    FullScreenAdManager.reportActionFor(owner, (byte) 1);
    GameAdUtils.onAdAction(FullScreenAdManager.getGameId(owner), 4, 1);
    // The listener is looked up on every callback, so one set on the owner after this object was
    // built is still reached.
    if (FullScreenAdManager.getRewardListener(owner) != null) {
      FullScreenAdManager.getRewardListener(owner).onAdShow();
    }
  }

  @Override
  public void onAdVideoBarClick() {
    Logger2.info("gamesdk_FullScreen", "FullVideoAd bar click");
    // Action 5 is reported only on the first bar click after a show, because the flag is set just
    // below and onAdShow clears it. Action 2 is reported on every click.
    if (!FullScreenAdManager.isShowPending(owner)) {
      FullScreenAdManager.reportActionFor(owner, (byte) 5);
    }
    FullScreenAdManager.setShowPending(owner, true);
    FullScreenAdManager.reportActionFor(owner, (byte) 2);
    GameAdUtils.onAdAction(FullScreenAdManager.getGameId(owner), 4, 2);
    if (FullScreenAdManager.getRewardListener(owner) != null) {
      FullScreenAdManager.getRewardListener(owner).onAdClick();
    }
  }

  @Override
  public void onAdClose() {
    Logger2.info("gamesdk_FullScreen", "FullVideoAd close");
    FullScreenAdManager.reportActionFor(owner, (byte) 20);
    GameAdUtils.onAdAction(FullScreenAdManager.getGameId(owner), 4, 3);
    if (FullScreenAdManager.getRewardListener(owner) != null) {
      FullScreenAdManager.getRewardListener(owner).onAdClose();
    }
    // Reloading right after close readies the next ad without the caller asking, using the ids
    // kept on the owner.
    owner.loadAd(FullScreenAdManager.getAdId(owner), FullScreenAdManager.getGameName(owner), FullScreenAdManager.getGameId(owner));
  }

  @Override
  public void onSkippedVideo() {
    Logger2.info("gamesdk_FullScreen", "FullVideoAd skipped");
    FullScreenAdManager.reportActionFor(owner, (byte) 25);
    GameAdUtils.onAdAction(FullScreenAdManager.getGameId(owner), 4, 4);
    if (FullScreenAdManager.getRewardListener(owner) != null) {
      FullScreenAdManager.getRewardListener(owner).onSkippedVideo();
    }
  }

  @Override
  public void onVideoComplete() {
    videoCompleted = true;
    Logger2.info("gamesdk_FullScreen", "FullVideoAd complete");
    FullScreenAdManager.reportActionFor(owner, (byte) 22);
    if (FullScreenAdManager.getRewardListener(owner) != null) {
      FullScreenAdManager.getRewardListener(owner).onAdPlayComplete();
    }
  }
}
