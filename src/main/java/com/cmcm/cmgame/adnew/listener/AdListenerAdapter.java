package com.cmcm.cmgame.adnew.listener;

/**
 * An IAdOperationListener that ignores every event; subclasses override the ones they need.
 */
public class AdListenerAdapter implements IAdOperationListener {
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onBindAdCallback(boolean success) {
    }

    @Override
    public void onCountdownFinish() {
    }

    @Override
    public void onRewardFinish() {
    }

    @Override
    public void onSkip() {
    }
}
