/*
 * Forwards the click, show and render events of a template feed ad to its DislikeExpressAdResult's
 * listener proxy, turning a render failure into a show failure.
 */
package com.cmcm.cmgame.ad.result;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 信息流模板广告 ExpressInteractionListener
 *
 */

public class ExpressInteractionAdapter implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final DislikeExpressAdResult owner;

    public ExpressInteractionAdapter(final DislikeExpressAdResult owner) {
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
        owner.getAdOperationListenerProxy().onAdShowFailed();
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // The flag is set before the callback so that a later onBind on the same result sees the
        // ad as rendered.
        DislikeExpressAdResult.setRendered(owner, true);
        owner.getAdOperationListenerProxy().onBindAdCallback(true);
    }
}
