// Stand-in for the GDT (Tencent Youlianghui) ad SDK interstitial / full screen ad: loads at once; showing plays a placeholder ad full screen (see PlaceholderAd).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.PlaceholderAd;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        PlaceholderAd.MAIN.post(() -> {
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        PlaceholderAd.showScreen(activity, listener::onADExposure, listener::onADClicked, () -> {
        }, listener::onADClosed);
    }

    public void destroy() {
    }
}
