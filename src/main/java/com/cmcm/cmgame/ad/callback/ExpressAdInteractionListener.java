/*
 * Forwards events from a rendered express ad to the GameListInterstitialAd that owns it. A click
 * or a show is reported twice: once through the owner's action report and once through GameAdUtils
 * with category 10. A show also reaches the owner's callback when one is set. A render failure is
 * reported and logged, and a successful render hands control back to the owner to display the ad.
 */
package com.cmcm.cmgame.ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.GameAdUtils;

public class ExpressAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final GameListInterstitialAd owner;

    public ExpressAdInteractionListener(GameListInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // Action 2 goes to the owner's report, and the matching GameAdUtils call uses the same
        // category 10 as a show.
        GameListInterstitialAd.reportActionFor(owner, (byte) 2);
        GameAdUtils.onAdAction(GameListInterstitialAd.getAdName(owner), 10, 2);

    }

    @Override
    public void onAdShow(View view, int type) {
        //广告展示回调
        GameListInterstitialAd.reportActionFor(owner, (byte) 1);
        GameAdUtils.onAdAction(GameListInterstitialAd.getAdName(owner), 10, 1);
        // With no callback set, the show is still reported; only the notification is skipped.
        if (GameListInterstitialAd.getCallback(owner) != null) {
            GameListInterstitialAd.getCallback(owner).onAdShow();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Action 40 is reported for the failure, but nothing is shown and no callback runs, so the
        // owner stays without a displayed ad.
        GameListInterstitialAd.reportActionFor(owner, (byte) 40);

        Logger2.d("gamesdk_GL_EI_AD", "express onRenderFail:" + code + ":" + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Display waits for this callback; GameListExpressLoadListener only starts render() after
        // a load, so showing happens here rather than at load time.
        GameListInterstitialAd.showExpressAdFor(owner);
    }

}
