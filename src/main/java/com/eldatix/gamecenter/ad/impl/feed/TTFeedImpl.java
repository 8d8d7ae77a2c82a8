/*
 * Loads one TT template feed ad, plain or draw, and reports it through an AdLoadListener.
 * requestAD builds an AdSlot from AdParam and, when ads arrive, registers listeners on the first
 * ad, stores it and renders it; the interaction listener then turns render success or failure into
 * the load result and forwards shows and clicks. A dislike choice, when an Activity allows one,
 * dismisses the ad and destroys it.
 */
package com.eldatix.gamecenter.ad.impl.feed;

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
 * 穿山甲模板渲染信息流广告
 */
public class TTFeedImpl implements AdInterface<TTNativeExpressAd> {
    /**
     * Set once an ad arrives, before its render ends; null before that and after destroy.
     */
    public TTNativeExpressAd mTTNativeExpressAd;

    /**
     * Render success is reported as the load success, with the rendered view. The dislike
     * callback is set only when AdParam has an Activity.
     */
    private void registerInteractionListener(AdParam adParam, TTNativeExpressAd ad, AdLoadListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                //渲染失败判定为加载失败
                listener.loadAdError(String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //渲染成功回调加载成功
                listener.loadAdSuccess(view);
            }
        });
        // Without an Activity no dislike callback is set, so no dislike choice reaches the
        // listener.
        if (adParam.getActivity() == null) {
            return;
        }
        ad.setDislikeCallback(adParam.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value) {
                //用户不喜欢，关闭广告
                listener.onAdDismiss();
                // Destroying after the dismiss clears mTTNativeExpressAd.
                destroy();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    @Override
    public void destroy() {
        // A second call does nothing once the field is cleared.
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
        // A missing manager ends the request at once with error "-1".
        if (ttAdManager == null) {
            listener.loadAdError("-1", "TT sdk not init.");
            return;
        }
        TTAdNative ttAdNative = ttAdManager.createAdNative(adParam.getContext());
        // The express width comes from AdParam in dp; a height of 0 lets the template pick it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParam.getAdCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adParam.getWidth(), adParam.getHeight())
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's numeric code is passed on as text.
                listener.loadAdError(String.valueOf(code), message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    // A null or empty list is reported as a load error with code "-1".
                    listener.loadAdError("-1", "TTFeedImpl TTNativeExpressAd list is null.");
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                // Listeners are set before render so the render result reaches the listener; only
                // the first ad is used.
                registerInteractionListener(adParam, ad, listener);
                mTTNativeExpressAd = ad;
                // The load result arrives later, from onRenderSuccess or onRenderFail.
                ad.render();
            }
        };
        // The draw variant is the full screen vertical video feed.
        if (adParam.isTemplateDraw()) {
            // Both calls share the same slot and listener.
            ttAdNative.loadExpressDrawFeedAd(adSlot, adListener);
        } else {
            ttAdNative.loadNativeExpressAd(adSlot, adListener);
        }
    }
}
