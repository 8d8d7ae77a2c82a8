// Stand-in for the GDT (Tencent Youlianghui) ad SDK interstitial / full screen ad: loading reports "no ad" later on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    /**
     * Nothing was loaded, so there is nothing to show.
     */
    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
    }
}
