/*
 * Sits between a subclass's ad events and the caller's listener for one AbstractAdResult. Each
 * event is passed on when the caller's listener is set. Show, click, close and skip also send an
 * exposure action, and show and click also send a report. A show is handled once per result, and a
 * click is reported once but forwarded every time.
 */
package com.cmcm.cmgame.adnew.result;

import com.cmcm.cmgame.adnew.listener.IAdOperationListener;

/**
 * @desc ：广告展示操作的监听器处理
 */
public class AdResultOperationListener implements IAdOperationListener {

    public final AbstractAdResult result;

    public AdResultOperationListener(AbstractAdResult result) {
        this.result = result;
    }

    @Override
    public void onAdClicked() {
        // The caller hears every click, but the click report and exposure action 2 go out only on
        // the first, because the flag is set afterwards.
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onAdClicked();
        }
        if (!AbstractAdResult.isClicked(result)) {
            AbstractAdResult.callReportClick(result);
            result.exposedActon(2);
        }
        AbstractAdResult.setClicked(result, true);
    }

    @Override
    public void onAdClosed() {
        // The flag is set before the caller is told. Exposure action 3 is sent on every close, not
        // just the first.
        AbstractAdResult.setClosed(result, true);
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onAdClosed();
        }
        result.exposedActon(3);
    }

    @Override
    public void onAdShowFailed() {
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onAdShowFailed();
        }
    }

    @Override
    public void onAdShowed() {
        // A repeated show event returns here, so the caller, the report and exposure action 1 each
        // see only the first show. The flag is set last.
        if (AbstractAdResult.isShown(result)) {
            return;
        }
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onAdShowed();
        }
        AbstractAdResult.callReportShow(result);
        result.exposedActon(1);
        AbstractAdResult.setShown(result, true);
    }

    @Override
    public void onBindAdCallback(boolean success) {
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onBindAdCallback(success);
        }

    }

    @Override
    public void onCountdownFinish() {
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onCountdownFinish();
        }
    }

    @Override
    public void onRewardFinish() {
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onRewardFinish();
        }
    }

    @Override
    public void onSkip() {
        if (AbstractAdResult.getOperationListener(result) != null) {
            AbstractAdResult.getOperationListener(result).onSkip();
        }
        // Exposure action 4 is sent on each skip, whether or not the caller has a listener.
        result.exposedActon(4);
    }
}
