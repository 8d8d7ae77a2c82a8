/*
 * Receives the result of an interaction express ad request from TTInteractionLoader. It logs how
 * many ads arrived, wraps each TTNativeExpressAd in an ExpressAdResult with the loader's adConfig
 * and adSource, and passes the list to adListener. Errors are reported as failures, and a null or
 * empty list hands control to the loader's loadNext.
 */
package com.cmcm.cmgame.adnew.tt.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.result.ExpressAdResult;
import com.cmcm.cmgame.common.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TTInteractionAdListener implements TTAdNative.NativeExpressAdListener {

    public final TTInteractionLoader loader;

    public TTInteractionAdListener(TTInteractionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.logWithAdParams("TTInteractionLoader  onError - code: " + code + " message: " + message);
        if (loader.adListener != null) {
            loader.adListener.onAdFailed("onError", code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        List list;
        if (ads != null && !ads.isEmpty()) {
            Logger2.info("gamesdk_AdLoader", "TTInteractionLoader load success express : " + ads.size());
            list = new ArrayList<>();
            for (TTNativeExpressAd expressAd : ads) {
                list.add(new ExpressAdResult(expressAd, loader.adConfig, loader.adSource));
            }
            if (loader.adListener != null) {
                loader.adListener.onAdLoaded(list);
            }
        } else {
            // An empty result is not reported to adListener from here.
            loader.loadNext();
        }
    }
}
