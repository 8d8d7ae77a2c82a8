/*
 * Reports clicks and shows of the interstitial's registered native ad. Both click callbacks report
 * action 2 with the ad title and notify GameAdUtils. A show is reported at most once per
 * registered ad, guarded by the holder's reported flag.
 */
package com.cmcm.cmgame.ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.GameAdUtils;

public class NativeInteractionListener implements TTNativeAd.AdInteractionListener {
  public final InterstitialAd adHolder;

  public NativeInteractionListener(InterstitialAd adHolder) {
    this.adHolder = adHolder;
  }

  @Override
  public void onAdClicked(View view, TTNativeAd ad) {
    Logger2.info("gamesdk_InterAD", "onAdClicked");
    // A null ad gives an empty message instead of a failure.
    String msg = ad != null ? ad.getTitle() : "";
    InterstitialAd.reportEventWithMsg(adHolder, (byte) 2, msg);
    GameAdUtils.onAdAction(InterstitialAd.getGameId(adHolder), 5, 2);
  }

  @Override
  public void onAdCreativeClick(View view, TTNativeAd ad) {
    Logger2.info("gamesdk_InterAD", "onAdCreativeClick");
    String msg = ad != null ? ad.getTitle() : "";
    InterstitialAd.reportEventWithMsg(adHolder, (byte) 2, msg);
    GameAdUtils.onAdAction(InterstitialAd.getGameId(adHolder), 5, 2);
  }

  @Override
  public void onAdShow(TTNativeAd ad) {
    String msg = ad != null ? ad.getTitle() : "";
    // registerAdView clears this flag, so repeated onAdShow calls for the same ad only log the
    // second line.
    if (!InterstitialAd.isReported(adHolder)) {
      InterstitialAd.setReported(adHolder, true);
      Logger2.info("gamesdk_InterAD", "onAdShow mTTPosId: " + InterstitialAd.getPosId(adHolder));
      InterstitialAd.reportEventWithMsg(adHolder, (byte) 1, msg);
      GameAdUtils.onAdAction(InterstitialAd.getGameId(adHolder), 5, 1);
    } else {
      Logger2.info("gamesdk_InterAD", "onAdShow and not report");
    }
  }
}
