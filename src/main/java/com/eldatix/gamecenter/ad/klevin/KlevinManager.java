/*
 * Wraps the Klevin ad SDK behind one shared instance. init passes the JSON config in INIT_PARAMS
 * to the SDK. prepareAd asks the SDK to preload an ad and, when the preload callback reports
 * success code 2000, calls showAd, which maps SDK event codes onto AdLoadListener callbacks.
 * Failures from either step reach the listener as loadAdError, with the SDK code as text.
 * generateAdParam stands apart from that path and serializes a one-placement KleinAdParam to JSON.
 */
package com.eldatix.gamecenter.ad.klevin;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.KleinAdParam;
import com.tencent.klevin.KleinManager;
import com.tencent.klevin.base.callback.KleinResponseCallback;

import java.util.Collections;

public class KlevinManager {

    /**
     * Takes the simple name of the SDK class KleinManager, not of this wrapper class.
     */
    public static final String TAG = KleinManager.class.getSimpleName();

    // SDK 初始化参数（json 格式）
    public static final String INIT_PARAMS =
            "{app_id:YOUR_APP_ID, app_bundle:com.eldatix.gamecenter,app_version:2.0.1,network_type:0}";
    public static final String OPEN_OFFICE = "0";
    public static final int TEST_APP_ID = 10056;
    public static final int TEST_SPLASH_ID = 10069;
    public static final int TEST_REWARD_ID = 10070;
    public static final int TEST_INSERT_ID = 10071;
    public static final int SPLASH_ID = 30092;
    public static final int OFFICE_SPLASH_ID = 30092;

    private KlevinManager() {
    }

    /**
     * Returns the single instance held by Holder, which the JVM creates once, when Holder is first
     * initialized.
     */
    public static KlevinManager get() {
        return Holder.KLEVIN_MANAGER;
    }

    /**
     * SDK初始化接口
     */
    public void init(final Context context) {
        // 初始化广告 SDK 配置
        KleinManager.getInstance().initKleinAdSDK(context, INIT_PARAMS, new KleinResponseCallback() {
            @Override
            public void onEvent(int i) {
            }

            @Override
            public void onFail(int i) {
            }

            @Override
            public void onSuccess(int i) {
            }
        });
    }

    /**
     * adType is not used by the preload call itself and is only passed on to showAd; listener may
     * be null, in which case results are dropped.
     */
    public void prepareAd(final Context context, String adId, int adType, AdLoadListener listener) {
        // 预加载广告，成功后再展示
        KleinManager.getInstance().prepareAD(context, adId, 5000, Boolean.FALSE, new KleinResponseCallback() {
            @Override
            public void onEvent(int i) {
            }

            @Override
            public void onSuccess(int i) {
                // Only code 2000 leads to showAd; any other success code ends here without calling
                // the listener.
                if (i == 2000) {
                    //展示广告
                    showAd(context, adType, listener);
                }
            }

            @Override
            public void onFail(int i) {
                if (listener != null) {
                    listener.loadAdError(String.valueOf(i), "prepare failed.");
                }
            }
        });
    }

    private void showAd(Context context, int adType, AdLoadListener listener) {
        // 展示广告，并把广告事件转发给监听器
        KleinManager.getInstance().showAD(context, adType, new KleinResponseCallback() {
            @Override
            public void onEvent(int i) {
                if (listener == null) {
                    return;
                }
                // Code 3000 calls loadAdSuccess with a null view, so listeners must accept null;
                // codes other than the four below are ignored.
                switch (i) {
                    case 3000: //广告准备完毕
                        listener.loadAdSuccess(null);
                        break;
                    case 3002: //广告消失
                        listener.onAdDismiss();
                        break;
                    case 3003: //用户跳过广告
                        listener.onAdSkip();
                        break;
                    case 3004: //用户点击广告
                        listener.onAdClick();
                        break;
                }
            }

            @Override
            public void onFail(int i) {
                // Show failures go through the same loadAdError path and message as preload
                // failures, so only the code tells them apart.
                if (listener != null) {
                    listener.loadAdError(String.valueOf(i), "prepare failed.");
                }
            }

            @Override
            public void onSuccess(int i) {
            }
        });
    }

    /**
     * For example, (10070, 1) yields {"placements":[{"pos_id":10070,"ad_count":1}]}, with the keys
     * taken from the field names of KleinAdParam and RequestParam.
     */
    public String generateAdParam(int adId, int count) {
        KleinAdParam.RequestParam requestParam = new KleinAdParam.RequestParam(adId, count);
        KleinAdParam bean = new KleinAdParam(Collections.singletonList(requestParam));
        String kleinAdParam = GsonUtils.toJson(bean);
        return kleinAdParam;
    }

    public static class Holder {
        public static final KlevinManager KLEVIN_MANAGER = new KlevinManager();
    }
}
