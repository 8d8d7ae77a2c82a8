/*
 * Wraps a GDT UnifiedBannerView. requestAD builds the view, keeps it in bannerView and starts
 * loading it. The view's callbacks then report receipt, exposure, click and close to the
 * AdLoadListener. Both a close and destroy release the view and clear the field, after which
 * getAdEntity returns null.
 */
package com.eldatix.gamecenter.ad.impl.banner;

import androidx.annotation.NonNull;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

/**
 * 优量汇banner广告
 */
public class GdtBannerImpl implements AdInterface<UnifiedBannerView> {

    /**
     * Replaced on every requestAD; null before the first request and after a close or destroy.
     */
    public UnifiedBannerView bannerView;

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public UnifiedBannerView getAdEntity() {
        return bannerView;
    }

    @Override
    public void requestAD(@NonNull AdParam adParam, @NonNull AdLoadListener listener) {
        // The field is assigned before loadAD below runs, so onADReceive passes this same view to
        // loadAdSuccess as the ad's content.
        bannerView = new UnifiedBannerView(adParam.getActivity(), "YOUR_GDT_APP_ID", adParam.getAdCodeId(), new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                listener.loadAdSuccess(bannerView);
            }

            @Override
            public void onNoAD(AdError error) {
                listener.loadAdError(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                listener.onAdShow();
            }

            @Override
            public void onADClosed() {
                listener.onAdDismiss();
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
            }

            // Leaving the app and the opening or closing of an overlay are not passed on to the
            // listener.
            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
            }
        });
        bannerView.loadAD();
    }
}
