/*
 * Handles the load result of the game-list template interstitial for a GameListInterstitialAd. An
 * error is logged, reported to the owner as action 21 and sent to ErrorReporter. A successful load
 * stores the first ad on the owner, attaches the owner's interaction listener and calls render.
 * The render success callback in ExpressAdInteractionListener then asks the owner to show the ad.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;

import java.util.List;

public class GameListExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final GameListInterstitialAd owner;

    public GameListExpressLoadListener(GameListInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Logger2.d("gamesdk_GL_EI_AD", "loadInteraction " + " onError " + "- code: " + code + " message: " + message);

        GameListInterstitialAd.reportActionFor(owner, (byte) 21);
        ErrorReporter.report("onError-游戏列表模板插屏", code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result returns silently, with no report and the owner's ad unchanged.
        if (ads.isEmpty()) {
            return;
        }

        Logger2.d("gamesdk_GL_EI_AD", "loadInteraction " + "load success express : " + ads.size());
        TTNativeExpressAd ad = ads.get(0);
        GameListInterstitialAd.setExpressAd(owner, ad);
        // The listener goes on before render() so that onRenderSuccess or onRenderFail reaches the
        // owner.
        GameListInterstitialAd.bindInteractionListenerFor(owner, GameListInterstitialAd.getExpressAd(owner));
        GameListInterstitialAd.getExpressAd(owner).render();
        // Only ads.get(0) is kept; the rest of the list is dropped once rendering has started.
        ads.clear();

    }

}
