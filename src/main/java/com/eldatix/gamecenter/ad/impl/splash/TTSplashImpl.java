/*
 * Loads a TT splash ad sized from AdParam, puts its view in the container and relays its events to
 * an AdLoadListener. requestAD returns early with an error when the SDK has no ad manager;
 * otherwise it builds an AdSlot and calls loadSplashAd. On load it registers the interaction
 * listener, adds the view, then reports success with that view. Errors, timeouts and a null ad all
 * end in loadAdError.
 */
package com.eldatix.gamecenter.ad.impl.splash;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

public class TTSplashImpl implements AdInterface {

    @Override
    public void requestAD(AdParam param,@NonNull final AdLoadListener listener) {
            if (TTAdSdk.getAdManager() == null) {
                listener.loadAdError("-1", "TT sdk not init.");
                return;
            }
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(param.getContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(param.getAdCodeId()) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(param.getWidth(), param.getHeight())
                    .build();
            ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.loadAdError(String.valueOf(code), message);
                }

                @Override
                public void onTimeout() {
                        listener.loadAdError("-1", "load TT splash timeout.");
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // A null ad becomes a "-1" error instead of reaching showSplashAd, which would
                    // call getSplashView on it.
                    if (ad == null) {
                        listener.loadAdError("-1", "load TTSplashAd is null.");
                        return;
                    }
                    // The interaction listener is set before the view is added, so events from the
                    // shown view already have a receiver.
                    registerInteractionListener(ad, listener);
                    showSplashAd(ad, param);
                    // If showSplashAd throws for a missing container, this line is never reached
                    // and the exception leaves the SDK callback.
                    listener.loadAdSuccess(ad.getSplashView());
                }
            }, 5000);
    }

    private void registerInteractionListener(TTSplashAd ad, final AdLoadListener listener) {

        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow();
            }

            @Override
            public void onAdSkip() {
                listener.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                // The end of the countdown becomes onAdDismiss, while a skip goes to onAdSkip, so
                // a listener must handle both ways the splash can end.
                listener.onAdDismiss();
            }
        });

    }

    private void showSplashAd(TTSplashAd ad, AdParam param) {
        FrameLayout container = param.getAdContainer();
        if(container == null){
            throw new NullPointerException("Splash container can't null.");
        }
        View view = ad.getSplashView();
        // addView keeps any views already in the container, so the splash view is added alongside
        // them.
        container.addView(view);
    }
}
