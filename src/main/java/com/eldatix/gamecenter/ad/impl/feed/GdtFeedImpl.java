/*
 * Loads one GDT template feed ad and reports it through an AdLoadListener. requestAD builds a
 * NativeExpressAD sized from AdParam, asks for one ad, keeps the first view it gets and renders
 * it; the render success, not the load, is reported as the load success, while no ad, an empty
 * list or a render failure become load errors. Closing the ad dismisses it and releases the view.
 */
package com.eldatix.gamecenter.ad.impl.feed;

import androidx.annotation.NonNull;

import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 优量汇模板渲染信息流广告
 */
public class GdtFeedImpl implements AdInterface<NativeExpressADView> {

    /**
     * Null until an ad is loaded, and null again after destroy() or the close callback.
     */
    public NativeExpressADView mExpressADView;

    @Override
    public void destroy() {
        // A second call does nothing, since the field is cleared after the first release.
        if (mExpressADView != null) {
            mExpressADView.destroy();
            mExpressADView = null;
        }
    }

    @Override
    public NativeExpressADView getAdEntity() {
        return mExpressADView;
    }

    @Override
    public void requestAD(@NonNull AdParam adParam, @NonNull AdLoadListener listener) {
        // A height of 0 or less lets the template pick its height.
        int height = adParam.getHeight() > 0 ? adParam.getHeight() : ADSize.AUTO_HEIGHT;
        NativeExpressAD nativeExpressAD = new NativeExpressAD(adParam.getContext(), new ADSize(adParam.getWidth(), height),
                GDT_APP_ID, adParam.getAdCodeId(), new NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The numeric code is passed on as text, matching the "-1" used for local errors.
                listener.loadAdError(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.size() == 0) {
                    listener.loadAdError("-1", "GdtFeedImpl NativeExpressADView list is null.");
                    return;
                }
                // Stored before rendering, so getAdEntity returns the view even while its render
                // may still fail.
                mExpressADView = list.get(0);
                mExpressADView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                listener.loadAdError("-1", "GdtFeedImpl render failed.");
            }

            //渲染成功回调加载成功
            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                listener.loadAdSuccess(view);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                listener.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                listener.onAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                listener.onAdDismiss();
                // Dismiss is reported first, then the view is destroyed, so getAdEntity returns
                // null afterwards.
                destroy();
            }
        });
        // The count 1 asks for a single ad.
        nativeExpressAD.loadAD(1);
    }
}
