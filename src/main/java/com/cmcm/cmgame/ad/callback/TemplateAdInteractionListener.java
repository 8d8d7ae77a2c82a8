/*
 * Forwards a template interstitial's interaction events to the owner's action report and to
 * GameAdUtils.onAdAction, always with 8 and then 1 for show, 2 for click or 3 for dismiss. It also
 * completes a deferred show: if the owner asked to show before an ad was ready, a successful
 * render shows it on the owner's activity.
 */
package com.cmcm.cmgame.ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.GameAdUtils;

public class TemplateAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final TemplateInterstitialAd owner;

    public TemplateAdInteractionListener(TemplateInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        TemplateInterstitialAd.reportActionFor(this.owner, (byte) 2);
        GameAdUtils.onAdAction(TemplateInterstitialAd.getAdName(owner), 8, 2);
    }

    @Override
    public void onAdShow(View view, int type) {
        TemplateInterstitialAd.reportActionFor(this.owner, (byte) 1);
        GameAdUtils.onAdAction(TemplateInterstitialAd.getAdName(owner), 8, 1);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure is reported as action 40 and logged. showState is left as is, so a
        // pending show stays pending until a later render succeeds.
        TemplateInterstitialAd.reportActionFor(this.owner, (byte) 40);
        Logger2.log("gamesdk_ExpressInterac", "express onRenderFail:"+code+":"+msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // 2: a show was requested before the ad was ready
        if(TemplateInterstitialAd.getShowState(owner) == 2){
            // showAdFor sets showState to 1, shows the ad and starts loading the next one.
            TemplateInterstitialAd.showAdFor(owner, TemplateInterstitialAd.getActivity(owner));
        }
    }

    @Override
    public void onAdDismiss() {
        Logger2.log("gamesdk_ExpressInterac", "onAdDismiss");
        GameAdUtils.onAdAction(TemplateInterstitialAd.getAdName(owner), 8, 3);
    }
}
