// Stand-in for the GDT (Tencent Youlianghui) ad SDK banner view: loading fills it with a placeholder ad (see PlaceholderAd).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        // Not View.post: this view is not attached yet, and a detached view holds posted work back.
        PlaceholderAd.MAIN.post(() -> {
            removeAllViews();
            addView(PlaceholderAd.view(getContext(), listener::onADExposure, listener::onADClicked));
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
