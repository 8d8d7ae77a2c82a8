/*
 * Fetches and shows a GDT splash ad inside the container given by AdParam and relays its callbacks
 * to an AdLoadListener. The SplashAD is built first, then the container is checked, and
 * fetchAndShowIn loads and displays the ad in one step. Loaded, present, click, dismiss and no-ad
 * events are forwarded, while tick and exposure do nothing.
 */
package com.eldatix.gamecenter.ad.impl.splash;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

public class GdtSplashImpl implements AdInterface {

    @Override
    public void requestAD(@NonNull AdParam param, @NonNull final AdLoadListener listener) {

        SplashAD splash = new SplashAD(param.getActivity(), "YOUR_GDT_APP_ID", param.getAdCodeId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                listener.onAdDismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.loadAdError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                // Success carries null because the SDK draws the ad into the container itself.
                listener.loadAdSuccess(null);
            }
        },2000);
        FrameLayout container = param.getAdContainer();
        // A missing container throws NullPointerException after the SplashAD is built but before
        // any fetch begins.
        if(container == null) {
            throw new NullPointerException("Splash container can't null.");
        }
        splash.fetchAndShowIn(container);

    }
}
