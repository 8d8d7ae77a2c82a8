/*
 * Forwards interstitial template ad events to its ExpressAdResult's listener proxy: clicks, shows,
 * render success as a bind callback, and dismissal as a close.
 */
package com.cmcm.cmgame.ad.result;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;

/**
 * 插屏模板广告 AdInteractionListener
 */
public class ExpressInteractionAdapterLite implements TTNativeExpressAd.AdInteractionListener {
    public final ExpressAdResult owner;

    public ExpressInteractionAdapterLite(ExpressAdResult owner) {

        this.owner = owner;
    }


    @Override
    public void onAdClicked(View view, int i) {
        owner.getAdOperationListenerProxy().onAdClicked();
    }

    @Override
    public void onAdShow(View view, int i) {
        owner.getAdOperationListenerProxy().onAdShowed();
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Render failure is reported as code 40 and logged with the SDK's code and message. No
        // listener event is sent.
        ExpressAdResult.reportCode(owner, (byte) 40);
        Logger2.logError("gamesdk_AdResult", "TTInteractionAdResult onRenderFail , code : "+i+", msg : "+s);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // Marks the result as rendered before signalling bind success, so a later onBind fires the
        // callback at once.
        ExpressAdResult.setRendered(owner, true);
        owner.getAdOperationListenerProxy().onBindAdCallback(true);
    }

    @Override
    public void onAdDismiss() {
        owner.getAdOperationListenerProxy().onAdClosed();

    }
}
