/*
 * Requests a TT reward video and forwards its lifecycle to an AdLoadListener. requestAD checks
 * that the SDK has an ad manager, builds an AdSlot from AdParam and starts loading. On load, the
 * ad is kept in mTTRewardVideoAd and its interaction listener is registered. On cache, it is shown
 * on param's activity and success is reported. The field is cleared right after showing, so
 * getAdEntity returns the ad only between the load and cache callbacks.
 */
package com.eldatix.gamecenter.ad.impl.reward;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

public class TTRewardImpl implements AdInterface<TTRewardVideoAd> {

    public TTRewardVideoAd mTTRewardVideoAd;

    @Override
    public void requestAD(@NonNull final AdParam param, @NonNull final AdLoadListener listener) {
        // A missing ad manager means the SDK is not initialised, so the request ends at once with
        // code "-1" and no SDK callbacks follow.
        if (TTAdSdk.getAdManager() == null) {
            listener.loadAdError("-1", "TT sdk not init.");
            return;
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(param.getContext());
        int orientation;
        // A vertical request gives 1 and any other gives 2; the value goes to setOrientation
        // below.
        if (param.isVertical()) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(param.getAdCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setMediaExtra("media_extra") //用户透传的信息，可不传
                .setOrientation(orientation)//设置期望视频播放的方向，为TTAdConstant.VERTICAL或TTAdConstant.HORIZONTAL
                .build();
        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.loadAdError(String.valueOf(code), message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                // Registering here, before onRewardVideoCached shows the ad, lets onAdShow and the
                // later events reach the listener.
                registerInteractionListener(ad, listener);
            }

            @Override
            public void onRewardVideoCached() {
                // If no ad was stored, nothing is shown. Clearing the field after the show means a
                // repeated cache callback cannot show the ad twice, though it still reports
                // success.
                if(mTTRewardVideoAd != null){
                    mTTRewardVideoAd.showRewardVideoAd(param.getActivity());
                    mTTRewardVideoAd = null;
                }
                listener.loadAdSuccess(null);
            }
        });
    }

    /**
     * Maps each TT interaction callback to the matching AdLoadListener call and skips it when the
     * listener is null; a null ad gets no listener at all.
     */
    private void registerInteractionListener(TTRewardVideoAd ad, final AdLoadListener listener ) {

            if(ad == null){
                return;
            }

            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onADClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) {
                        // Video completion becomes onAdDismiss, while closing the ad maps to
                        // onADClose.
                        listener.onAdDismiss();
                    }
                }

                @Override
                public void onVideoError() {
                    if (listener != null) {
                        // A playback error is reported through loadAdError with code "-1", so the
                        // listener can get an error after loadAdSuccess.
                        listener.loadAdError("-1","TT reward video load failed.");
                    }
                }

                // Reward verification is not forwarded, so the listener never learns whether the
                // reward was granted.
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
    }

    @Override
    public TTRewardVideoAd getAdEntity() {
        return mTTRewardVideoAd;
    }
}
