/*
 * Receives native ad load results for an InterstitialAd and works on the owner's state only
 * through its static accessors. A failed load is retried with the same slot and listener until the
 * retry count reaches three. After that the count resets, the ad is marked not ready and the error
 * is reported. A successful load appends the ads to the owner's list and asks the owner to show
 * the next one.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;

import java.util.List;

public class NativeInterstitialAdListener implements TTAdNative.NativeAdListener {
    public final InterstitialAd owner;

    public NativeInterstitialAdListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Logger2.log("gamesdk_InterAD","loadH5Interaction onError - code: " + code + " message: " + message);
        // The count is checked before it is incremented, so retries happen at counts 0, 1 and 2;
        // the fourth consecutive error gives up. If adNative is null the count still rises but no
        // reload starts.
        if (InterstitialAd.getRetryCount(this.owner) < 3) {
            InterstitialAd.incrementRetryCount(this.owner);
            if (InterstitialAd.getAdNative(this.owner) != null) {
                InterstitialAd.getAdNative(this.owner).loadNativeAd(InterstitialAd.getAdSlot(this.owner),
                        InterstitialAd.getNativeAdListener(this.owner));
            }
        } else {
            InterstitialAd.setRetryCount(this.owner, 0);
            InterstitialAd.setAdReady(owner, false);
            InterstitialAd.reportEvent(this.owner, (byte) 21);
            ErrorReporter.report("onError-游戏内插屏", code, message);
        }
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        // A null or empty result marks the ad not ready, with no retry.
        if (ads != null && ads.size() > 0) {
            InterstitialAd.getLoadedAds(this.owner).addAll(ads);
            // Logs every held ad, including ones from earlier loads, not only this batch.
            for (TTNativeAd ttNativeAd : InterstitialAd.getLoadedAds(this.owner)) {
                Logger2.log("gamesdk_InterAD", "loadH5Interaction onNativeAdLoad mTTPosId: " + InterstitialAd.getPosId(this.owner) + " size: " + ttNativeAd.getTitle());
            }
            InterstitialAd.showNextAdStatic(this.owner);
        } else {
            InterstitialAd.setAdReady(this.owner, false);
        }
    }
}
