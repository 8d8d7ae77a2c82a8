/*
 * Handles the callback for a native feed ad request issued by TTFeedAdLoader. Each TTFeedAd
 * becomes a FeedAdResult carrying the loader's adConfig and adSource, and the list goes to
 * adListener. Errors are forwarded as failures, and a null or empty list makes the loader call
 * loadNext.
 */
package com.cmcm.cmgame.adnew.tt.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.cmgame.ad.result.FeedAdResult;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAdListener implements TTAdNative.FeedAdListener {
    public final TTFeedAdLoader loader;

    public TTFeedAdListener(TTFeedAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.logWithAdParams("TTFeedAdLoader  onError - code: " + code + " message: " + message);
        if (loader.adListener != null) {
            loader.adListener.onAdFailed("onError", code, message);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        List list;
        if (ads != null && !ads.isEmpty()) {
            list  = new ArrayList<>();
            for (TTFeedAd ad : ads) {
                list.add(new FeedAdResult(ad,  loader.adConfig, loader.adSource));
            }
            if (loader.adListener != null) {
                loader.adListener.onAdLoaded(list);
            }
        } else {
            loader.loadNext();
        }
    }
}
