/*
 * Loads one TT express banner ad. requestAD takes the first ad returned and sets its slide
 * interval. It then attaches the interaction and dislike callbacks, stores the ad and renders it.
 * Success or failure is reported from the render outcome, not from the load itself.
 */
package com.eldatix.gamecenter.ad.impl.banner;

import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

import java.util.List;

/**
 * 穿山甲Banner广告
 */
public class TTBannerImpl implements AdInterface<TTNativeExpressAd> {
    public TTNativeExpressAd mTTNativeExpressAd;

    /**
     * Without an activity the dislike callbacks are skipped, but clicks, shows and render results
     * are still reported.
     */
    private void registerInteractionListener(AdParam adParam, TTNativeExpressAd ad, AdLoadListener listener) {
        if (ad == null) {
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // The SDK's reason and code are dropped, so the listener always gets "-1" and a
                // fixed message.
                if (listener != null) {
                    //渲染失败判定为加载失败
                    listener.loadAdError("-1", "TTBannerImpl render failed.");
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (listener != null) {
                    //渲染成功回调加载成功
                    listener.loadAdSuccess(view);
                }
            }
        });
        if (adParam.getActivity() == null) {
            return;
        }
        // onShow here also calls onAdShow, so the listener can get onAdShow from the ad's exposure
        // and again from this dislike callback.
        ad.setDislikeCallback(adParam.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                // Choosing an option reports a dismiss and then destroys the ad, while cancelling
                // only reports the dismiss.
                if (listener != null) {
                    listener.onAdDismiss();
                }
                //用户取消广告
                ad.destroy();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onRefuse() {
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }

    @Override
    public TTNativeExpressAd getAdEntity() {
        return mTTNativeExpressAd;
    }

    @Override
    public void requestAD(@NonNull AdParam adParam, @NonNull AdLoadListener listener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Without an SDK manager the request fails at once with "-1".
        if (ttAdManager != null) {
            TTAdNative ttAdNative = ttAdManager.createAdNative(adParam.getContext());
            // Requests one ad with deep links allowed, an express view of the caller's width and
            // height, and 640 by 320 images.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParam.getAdCodeId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(adParam.getWidth(), adParam.getHeight())
                    .setImageAcceptedSize(640, 320)
                    .build();
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.loadAdError(String.valueOf(code), msg);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list fails with "-1"; otherwise only the first ad is used.
                    if (list == null || list.size() == 0) {
                        listener.loadAdError("-1", "TTBannerImpl TTNativeExpressAd list is null.");
                        return;
                    }
                    TTNativeExpressAd ttNativeExpressAd = list.get(0);
                    // 30 * 1000 gives a slide interval of 30000, set before the ad is rendered.
                    ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
                    // The callbacks must be attached before render() below, because the render
                    // result is what reports success or failure. The ad is stored first so
                    // getAdEntity returns it when success arrives.
                    registerInteractionListener(adParam, ttNativeExpressAd, listener);
                    mTTNativeExpressAd = ttNativeExpressAd;
                    ttNativeExpressAd.render();
                }
            });
        } else {
            listener.loadAdError("-1", "TT sdk not init.");
        }
    }
}
