/*
 * Turns an ad request into a loaded ad: each public load or preload method builds an AdParam with
 * a fixed type code and sizing, requestAd sends the ad code and device conditions to the game API,
 * and on success adEventDispatcher picks a loader by that type code and starts it. Loader
 * callbacks are forwarded to the caller's listener, and each forward checks the listener for null
 * first. Network failures reach the listener as loadAdError, with the numeric code turned into a
 * string. The singleton keeps no per-request state, so each call is independent of the others.
 */
package com.eldatix.gamecenter.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ScreenUtils;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.banner.BannerAdLoader;
import com.eldatix.gamecenter.ad.impl.feed.FeedAdLoader;
import com.eldatix.gamecenter.ad.impl.full.FullScreenAdLoader;
import com.eldatix.gamecenter.ad.impl.reward.RewardAdLoader;
import com.eldatix.gamecenter.ad.impl.splash.SplashAdLoader;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;
import game.api.GameApiService;
import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.yblib.network.AdResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import java.util.HashMap;

public final class AdFactory {

    public static final String TAG = "AdFactory";
    /**
     * Read and written under double-checked locking in getInstance; volatile makes sure other
     * threads see a fully built instance before they skip the lock.
     */
    public volatile static AdFactory adFactory;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static AdFactory getInstance() {
        if (adFactory == null) {
            synchronized (AdFactory.class) {
                if (adFactory == null) {
                    adFactory = new AdFactory();
                }
            }
        }
        return adFactory;
    }

    /**
     * Every ad type, not only splash, goes through getSplashAd with this condition map. The result
     * goes to adEventDispatcher on success; on failure it becomes loadAdError.
     */
    private void requestAd(LifecycleOwner owner, String adCode, AdParam adParam, AdLoadListener listener) {
        HashMap<String, String> conditionMap = new HashMap<>();
        // imei is added only when the stored union id is empty.
        if (TextUtils.isEmpty(ConfigUtils.getUnionId())) {
            conditionMap.put("imei", ConfigUtils.getImei());
        }
        conditionMap.put("AdsCode", adCode);
        conditionMap.put("manufacture", Build.MANUFACTURER);
        conditionMap.put("SecondLinkTime", String.valueOf(System.currentTimeMillis()));
        // userTag is read from the local store with an empty default and is sent only when it is
        // non-empty.
        String tag = StoreImpl.getInstance().getString("userTag", "");
        if (!TextUtils.isEmpty(tag)) {
            conditionMap.put("userTag", tag);
        }
        // The request is composed with ioMain and bound to owner through autoDispose, so the owner
        // passed by each public method governs the subscription.
        YBClient.getInstance().create(GameApiService.class).getSplashAd(conditionMap)
                .compose(RxDispatcherTools.ioMain()).as(RxDispatcherTools.autoDispose(owner)).subscribe(new AdResultCallback<ADBean.DetailBean>() {
            @Override
            public void onSuccess(ADBean.DetailBean data) {
                adEventDispatcher(data, adParam, listener);
            }

            @Override
            public void onFailed(int code, String msg) {
                // listener may be null because preloadTemplateFeedAd passes null, and in that case
                // the failure is dropped.
                if (null != listener) {
                    listener.loadAdError(String.valueOf(code), msg);
                }
            }
        });
    }

    /**
     * Creates the loader for the requested ad type and forwards its callbacks to the listener.
     */
    private void adEventDispatcher(ADBean.DetailBean data, AdParam param, AdLoadListener listener) {
        int type = param.getAdType();
        AbstractAdLoader adLoader = null;
        // A type code outside these six cases leaves adLoader null, so nothing is loaded and the
        // listener hears neither success nor error.
        switch (type) {
            case 1: // splash
                adLoader = new SplashAdLoader(param, data);
                break;
            case 10: // template feed
                adLoader = new FeedAdLoader(param, data);
                break;
            case 3: // auto render feed
                adLoader = new AutoRenderFeedLoader(param, data);
                break;
            case 4: // banner
                adLoader = new BannerAdLoader(param, data);
                break;
            case 11: // full screen video
                adLoader = new FullScreenAdLoader(param, data);
                break;
            case 9: // reward video
                adLoader = new RewardAdLoader(param, data);
                break;
        }
        if (null != adLoader) {
            //回调
            AbstractAdLoader finalAdLoader = adLoader;
            // The wrapper is installed before loadAd so that callbacks fired during loading are
            // not lost. Each method checks listener for null, which lets preload calls pass null.
            adLoader.setAdLoadListener(new AdLoadListener() {
                @Override
                public void loadAdError(String code, String msg) {
                    if (listener != null)
                        listener.loadAdError(code, msg);
                }

                @Override
                public void onAdClick() {
                    if (listener != null)
                        listener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    if (listener != null)
                        listener.onAdShow();
                }

                @Override
                public void onADClose() {
                    if (listener != null)
                        listener.onADClose();
                }

                @Override
                public void onAdDismiss() {
                    if (listener != null)
                        listener.onAdDismiss();
                }

                @Override
                public void onAdSkip() {
                    if (listener != null)
                        listener.onAdSkip();
                }

                @Override
                public void loadAdSuccess(View view) {
                    if (listener != null) {
                        //存储广告实体类
                        listener.returnAdLoader(finalAdLoader);
                        listener.loadAdSuccess(view);
                    }
                }
            });
            adLoader.loadAd();
        }
    }


    /**
     * Banner request with type 4, sized w by h; alowPreload is passed to enablePreload.
     */
    public void preloadBannerAd(@NonNull LifecycleOwner owner,
                                @NonNull Context context,
                                @NonNull Activity activity,
                                @NonNull String adCode,
                                int w, int h, boolean alowPreload, AdLoadListener listener) {
        requestAd(owner, adCode, new AdParam.Builder().setAdType(4).setAdCode(adCode).setContext(context)
                .setActivity(activity).setWidth(w).setHeight(h).enablePreload(alowPreload).build(), listener);
    }

    /**
     * Full-screen video with type 11 in vertical orientation; no width or height is set.
     */
    public void loadFullScreenVideo(@NonNull LifecycleOwner owner,
                                    @NonNull Context context,
                                    @NonNull Activity activity,
                                    @NonNull String adCode,
                                    AdLoadListener listener) {
        requestAd(owner, adCode, new AdParam.Builder().setAdType(11).setAdCode(adCode).setContext(context)
                .setActivity(activity).setVertical(true).build(), listener);
    }

    /**
     * Auto-render feed with type 3, sized w by h; unlike the other loads, no activity is set on
     * the param.
     */
    public void loadAutoRenderFeed(@NonNull LifecycleOwner owner,
                                   @NonNull Context context,
                                   @NonNull String adCode,
                                   int w, int h, AdLoadListener listener) {
        requestAd(owner, adCode, new AdParam.Builder().setAdType(3).setAdCode(adCode).setContext(context)
                .setWidth(w).setHeight(h)
                .build(), listener);
    }

    /**
     * Reward video with type 9 in vertical orientation; no width or height is set.
     */
    public void loadRewardAd(@NonNull LifecycleOwner owner,
                             @NonNull Context context,
                             @NonNull Activity activity,
                             @NonNull String adCode,
                             AdLoadListener listener) {
        requestAd(owner, adCode, new AdParam.Builder()
                .setAdType(9)
                .setAdCode(adCode)
                .setContext(context)
                .setActivity(activity)
                .setVertical(true)
                .build(), listener);
    }

    /**
     * Template feed preload with type 10 and preload always enabled. The listener is null, so
     * neither success nor error is reported. Context comes before owner here, unlike most other
     * methods.
     */
    public void preloadTemplateFeedAd(@NonNull Context context,
                                      @NonNull LifecycleOwner owner,
                                      @NonNull String adCode,
                                      int w, int h) {
        requestAd(owner, adCode, new AdParam.Builder().setAdType(10)
                .setAdCode(adCode).setContext(context).setWidth(w).setHeight(h)
                .openTemplateDraw(false).enablePreload(true).build(), null);
    }

    public void loadSplashAd(@NonNull LifecycleOwner owner,
                             @NonNull Context context,
                             @NonNull Activity activity,
                             @NonNull FrameLayout adContainer,
                             @NonNull String adCode,
                             AdLoadListener listener) {
        // Splash ads are sized to the full screen width and height taken from ScreenUtils, and
        // they are the only request that also receives adContainer.
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        requestAd(owner, adCode, new AdParam.Builder().setContext(context)
                .setActivity(activity).setAdCode(adCode)
                .setAdContainer(adContainer).setAdType(1)
                .setWidth(w).setHeight(h)
                .build(), listener);

    }

    /**
     * Same request as preloadTemplateFeedAd, but with a listener and a preload flag chosen by the
     * caller.
     */
    public void loadTemplateFeedAd(@NonNull Context context,
                                   @NonNull LifecycleOwner owner,
                                   @NonNull String adCode,
                                   int w, int h, boolean alowPreload, AdLoadListener listener) {
        requestAd(owner, adCode, new AdParam.Builder().setAdType(10)
                .setAdCode(adCode).setContext(context).setWidth(w).setHeight(h)
                .openTemplateDraw(false).enablePreload(alowPreload).build(), listener);
    }
}
