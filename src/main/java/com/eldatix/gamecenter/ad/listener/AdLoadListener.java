package com.eldatix.gamecenter.ad.listener;

import android.view.View;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;

/**
 * ad listener
 */
public interface AdLoadListener {

    /**
     * when ad load successfully
     */
    void loadAdSuccess(View adView);

    /**
     * when ad load failed
     */
    void loadAdError(String code, String message);

    /**
     * KlevinManager calls this on SDK event 3002. Skip and click map to 3003 and 3004.
     */
    void onAdDismiss();

    void onAdSkip();

    void onAdShow();

    void onAdClick();

    void onADClose();

    /**
     * 返回广告加载器
     * @param adLoader
     */
    void returnAdLoader(AbstractAdLoader adLoader);
}
