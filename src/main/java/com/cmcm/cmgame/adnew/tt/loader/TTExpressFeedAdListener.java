/*
 * Receives the result of an express feed ad request made by TTExpressFeedAdLoader and wraps each
 * ad in a DislikeExpressAdResult tagged with the loader's adConfig and adSource before handing the
 * list to adListener. Errors go to adListener as failures, while a null or empty list is not
 * treated as a failure and calls the loader's loadNext instead.
 */
package com.cmcm.cmgame.adnew.tt.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.result.DislikeExpressAdResult;

import java.util.ArrayList;
import java.util.List;

public class TTExpressFeedAdListener implements TTAdNative.NativeExpressAdListener {

    public final TTExpressFeedAdLoader loader;

    public TTExpressFeedAdListener(TTExpressFeedAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.logWithAdParams("TTExpressFeedAdLoader  onError - code: " + code + " message: " + message);
        if (loader.adListener != null) {
            loader.adListener.onAdFailed("onError", code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        List list;
        if (ads != null && !ads.isEmpty()) {
            // Sized to the input because each ad maps to exactly one result.
            list = new ArrayList<>(ads.size());
            for (TTNativeExpressAd expressAd : ads) {
                list.add(new DislikeExpressAdResult(expressAd, loader.adConfig, loader.adSource));
            }
            if (loader.adListener != null) {
                loader.adListener.onAdLoaded(list);
            }
        } else {
            loader.loadNext();
        }
    }
}
