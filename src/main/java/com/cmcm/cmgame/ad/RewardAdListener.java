package com.cmcm.cmgame.ad;

/**
 * Hears one reward (or replacing full-screen) video shown on a game's request.
 */
public interface RewardAdListener {
    void onReward();

    void onAdError();

    void onAdPlayComplete();

    void onSkippedVideo();

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void setAdChannel(String adChannel);
}
