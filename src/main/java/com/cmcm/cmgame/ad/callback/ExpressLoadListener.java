/*
 * Receives the result of a template interstitial load for a TemplateInterstitialAd. An error is
 * logged, reported to the owner as action 21 and sent to ErrorReporter. A successful load stores
 * the first ad on the owner, attaches the owner's interaction listener and starts rendering, so
 * showing follows from the render callback rather than from this class.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;

import java.util.List;

public class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {

	public final TemplateInterstitialAd owner;

	public ExpressLoadListener(TemplateInterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int code, String message) {
		Logger2.d("gamesdk_ExpressInterac", "loadInteraction " + " onError " + "- code: " + code + " message: " + message);

		TemplateInterstitialAd.reportActionFor(owner, (byte) 21);
		ErrorReporter.report("onError-模板插屏", code, message);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		// An empty list ends the callback with no report and no log, leaving the owner's ad
		// unchanged.
		if (ads.isEmpty()) {
			return;
		}

		Logger2.d("gamesdk_ExpressInterac", "loadInteraction " + "load success express : " + ads.size());
		TTNativeExpressAd ad = ads.get(0);
		TemplateInterstitialAd.setExpressAd(owner, ad);
		// The listener is bound before render() is called, so the render result reaches the
		// owner's listener.
		TemplateInterstitialAd.bindInteractionListenerFor(owner, TemplateInterstitialAd.getExpressAd(owner));
		TemplateInterstitialAd.getExpressAd(owner).render();
		// Only ads.get(0) is used; for example, a batch of three keeps the first and clearing the
		// list drops the other two.
		ads.clear();

	}

}
