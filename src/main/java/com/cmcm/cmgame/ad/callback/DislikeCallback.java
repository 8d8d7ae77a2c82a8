/*
 * Handles the ad SDK's dislike-feedback events for a template interstitial by logging messages. A
 * reason selection logs thanks, a cancel logs the cancellation and a repeat submission logs a
 * notice; showing the dialog does nothing.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.cmcm.cmgame.common.log.Logger2;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final TemplateInterstitialAd owner;

    public DislikeCallback(TemplateInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value) {
        Logger2.log("gamesdk_ExpressInterac", "\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验");
    }

    @Override
    public void onCancel() {
        Logger2.log("gamesdk_ExpressInterac", "点击取消 ");
    }

    @Override
    public void onRefuse() {
        Logger2.log("gamesdk_ExpressInterac", "您已成功提交反馈，请勿重复提交哦！");
    }
}
