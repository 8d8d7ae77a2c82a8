// Stand-in for the GDT (Tencent Youlianghui) ad SDK splash ad: fetching shows a placeholder ad in the container (see PlaceholderAd).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlaceholderAd;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** Loads, then shows the placeholder for the splash time and reports it dismissed. */
    public void fetchAndShowIn(ViewGroup container) {
        PlaceholderAd.MAIN.post(() -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            container.addView(PlaceholderAd.view(container.getContext(), () -> {
                listener.onADPresent();
                listener.onADExposure();
                PlaceholderAd.MAIN.postDelayed(listener::onADDismissed, PlaceholderAd.PLAY_MILLIS);
            }, listener::onADClicked));
        });
    }
}
