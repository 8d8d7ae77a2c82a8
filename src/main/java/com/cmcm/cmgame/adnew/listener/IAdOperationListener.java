package com.cmcm.cmgame.adnew.listener;

/**
 * Hears what happens to a bound ad.
 */
public interface IAdOperationListener {
    void onAdClicked();

    void onAdClosed();

    void onAdShowFailed();

    void onAdShowed();

    void onBindAdCallback(boolean success);

    void onCountdownFinish();

    void onRewardFinish();

    void onSkip();
}
