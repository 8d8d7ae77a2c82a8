/*
 * Wraps a UnifiedInterstitialAD: requestAD creates it for AdParam's Activity and starts loading;
 * the cached-video callback shows it and reports success with no entity, while exposure, click,
 * close and no-ad events go to the AdLoadListener.
 */
package com.eldatix.gamecenter.ad.impl.full;

import androidx.annotation.NonNull;

import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Full screen video through the GDT SDK. The ad shows itself as soon as it is cached, so by the
 * time a load succeeds it is already on screen.
 */
public class GdtFullScreenImpl implements AdInterface<UnifiedInterstitialAD> {

    public UnifiedInterstitialAD mInterstitialAD;

    @Override
    public void requestAD(@NonNull AdParam param, @NonNull final AdLoadListener listener) {
        mInterstitialAD = new UnifiedInterstitialAD(param.getActivity(), GDT_APP_ID, param.getAdCodeId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

            }

            @Override
            public void onVideoCached() {
                // The check covers destroy having run while the video was still loading; success
                // is reported either way.
                if (mInterstitialAD != null) {
                    mInterstitialAD.showFullScreenAD(param.getActivity());
                }
                // null, since the ad shows itself and has no view for the caller to place.
                listener.loadAdSuccess(null);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.loadAdError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
            }

            @Override
            public void onADClosed() {
                // The ad is not destroyed here; destroy releases it.
                listener.onADClose();
            }
        });
        // Results arrive only through the listener above.
        mInterstitialAD.loadFullScreenAD();
    }

    @Override
    public void destroy() {
        if (mInterstitialAD != null) {
            // After destroy, getAdEntity returns null and a late onVideoCached shows nothing.
            mInterstitialAD.destroy();
            mInterstitialAD = null;
        }
    }

    @Override
    public UnifiedInterstitialAD getAdEntity() {
        return mInterstitialAD;
    }
}
