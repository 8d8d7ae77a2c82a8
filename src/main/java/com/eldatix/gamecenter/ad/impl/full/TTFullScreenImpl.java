/*
 * Loads one full-screen video ad through the TT SDK for the ad code in an AdParam and shows it as
 * soon as the SDK reports the video cached. requestAD builds the ad slot and starts the load. The
 * load callback stores the ad in mTTFullScreenVideoAd and hooks its interaction events onto the
 * caller's AdLoadListener. The cached callback then shows the ad and clears the field. Load errors
 * and all playback events go to that same listener.
 */
package com.eldatix.gamecenter.ad.impl.full;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

/**
 * Full screen video through the TT SDK. Like the reward video, it shows the ad as soon as it is
 * cached.
 */
public class TTFullScreenImpl implements AdInterface<TTFullScreenVideoAd> {

    /**
     * Holds the ad between the load callback and the cached callback. It is null before a load and
     * again after the ad has been shown, and getAdEntity returns whatever it holds at that moment.
     */
    public TTFullScreenVideoAd mTTFullScreenVideoAd;

    @Override
    public void requestAD(@NonNull final AdParam param, @NonNull final AdLoadListener listener) {
        // Without an ad manager the request fails at once with code "-1", before any slot is built
        // or any SDK call is made.
        if (TTAdSdk.getAdManager() == null) {
            listener.loadAdError("-1", "TT sdk not init.");
            return;
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(param.getContext());
        // The code id and orientation come from param. The accepted image size stays 1080 by 1920
        // whichever orientation is chosen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(param.getAdCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(param.isVertical() ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.loadAdError(String.valueOf(code), message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mTTFullScreenVideoAd = ad;
                registerInteractionListener(ad, listener);
            }

            @Override
            public void onFullScreenVideoCached() {
                // If the cached callback arrives with no stored ad, nothing is shown but
                // loadAdSuccess is still called below.
                if (mTTFullScreenVideoAd != null) {
                    // Shown once on the Activity from param, then released.
                    mTTFullScreenVideoAd.showFullScreenVideoAd(param.getActivity());
                    mTTFullScreenVideoAd = null;
                }
                // Success is reported after the show call and with a null entity, so the listener
                // never receives the ad object from here.
                listener.loadAdSuccess(null);
            }
        });
    }

    /**
     * A null ad returns before any listener is registered, so no show, click, close, complete or
     * skip events are forwarded for it.
     */
    private void registerInteractionListener(TTFullScreenVideoAd ad, final AdLoadListener listener) {
        if (ad == null) {
            return;
        }
        // Maps each of the five SDK events one to one onto a method of the caller's listener.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                listener.onADClose();
            }

            @Override
            public void onVideoComplete() {
                // A finished video is reported as onAdDismiss, which is kept apart from the close
                // event above.
                listener.onAdDismiss();
            }

            @Override
            public void onSkippedVideo() {
                listener.onAdSkip();
            }
        });
    }

    @Override
    public TTFullScreenVideoAd getAdEntity() {
        return mTTFullScreenVideoAd;
    }
}
