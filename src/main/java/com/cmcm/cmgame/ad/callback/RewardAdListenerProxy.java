/*
 * Forwards each RewardAdListener callback to the listener that TTGameAdManager holds for the
 * owner. The listener is looked up again on every call, so one set or replaced later is still
 * reached. A call is dropped when there is no listener.
 */
package com.cmcm.cmgame.ad.callback;

import com.cmcm.cmgame.ad.RewardAdListener;

public class RewardAdListenerProxy implements RewardAdListener {
  public final TTGameAdManager owner;
  /**
   * Stored only by setAdChannel and not passed to the held listener.
   */
  public String adChannel;

  public RewardAdListenerProxy(TTGameAdManager owner) {
    this.owner = owner;
  }

  @Override
  public void onReward() {
    // The getter is called twice here, once for the null check and once for the call.
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onReward();
  }

  @Override
  public void onAdError() {
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onAdError();
  }

  @Override
  public void onAdPlayComplete() {
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onAdPlayComplete();
  }

  @Override
  public void onSkippedVideo() {
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onSkippedVideo();
  }

  @Override
  public void onAdShow() {
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onAdShow();
  }

  @Override
  public void onAdClose() {
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onAdClose();
  }

  @Override
  public void onAdClick() {
    if(TTGameAdManager.getRewardAdListener(owner) != null) TTGameAdManager.getRewardAdListener(owner).onAdClick();
  }

  @Override
  public void setAdChannel(String adChannel) {
    this.adChannel = adChannel;
  }
}
