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
     * 广告消失回调。
     * KlevinManager calls this on SDK event 3002. Skip and click map to 3003 and 3004.
     */
    default void onAdDismiss() {
    }

    /**
     * 广告“跳过”回调。
     */
    default void onAdSkip() {
    }

    /**
     * 广告展示回调。
     */
    default void onAdShow() {
    }

    /**
     * 广告点击回调。
     */
    default void onAdClick() {
    }

    /**
     * 广告关闭回调。
     */
    default void onADClose() {
    }

    /**
     * 返回广告加载器
     * 回传 AdLoader 的回调。
     *
     * @param adLoader 广告加载器实例。
     */
    default void returnAdLoader(AbstractAdLoader adLoader) {
    }
}
