/*
 * Loads and shows a single template banner ad from the bytedance ad SDK inside a caller-supplied
 * container. `loadExpressAd` stores the code id and game details, builds or reuses an `AdSlot`,
 * and hands an `ExpressBannerLoadListener` to the SDK. That listener reaches back through the
 * static accessors to store the view, bind ads, report events and trigger a show.
 * `showExpressView` swaps the stored view into the container and immediately requests the next ad.
 * The `state` field tracks showing, loading or hidden across these calls.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.GameConfig;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;

import java.util.List;

public class ExpressBanner {
    public Activity activity;
    public TTAdNative adNative;
    public ViewGroup container;
    public TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;
    public AdSlot adSlot;
    public String codeId;
    public View expressView;
    public String gameId;
    public String gameName;
    // 1 showing, 2 loading, 3 hidden
    public int state = 3;

    public ExpressBanner(Activity activity) {
        this.activity = activity;
    }

    private void createListener() {
        expressInteractionListener = new ExpressBannerInteractionListener(this);
    }

    /**
     * Without a container nothing can be shown, so the state drops to hidden. Without a loaded
     * view the state becomes loading and a new request is sent. Otherwise the current view
     * replaces whatever the container held.
     */
    private boolean showExpressView() {
        if (container == null) {
            state = 3;
            return false;
        }

        if (expressView == null) {
            state = 2;
            reloadAd();
            return false;
        }
        try {
            state = 1;
            container.removeAllViews();
            container.addView(expressView);
            container.setVisibility(View.VISIBLE);
            // A fresh request goes out right after a successful show, so the next call can show a
            // newer ad.
            reloadAd();
            return true;
        } catch (Exception e) {
            ErrorReporter.report("showExpressView-模板banner", 0, e.getMessage());
            state = 2;
            reloadAd();
        }
        return false;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Binds listeners to the loaded ads. The loop stops after index 0, so only the first ad in the
     * list gets listeners. An empty or null list leaves everything unbound.
     */
    private void bindExpressAds(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        if (expressInteractionListener == null) {
            createListener();
        }
        // One dislike listener is created per bind call and is given this banner instance.
        DislikeListener dislikeListener = new DislikeListener(this);
        for (int i = 0; i < ads.size(); i++) {
            if (i > 0) {
                //只支持取一条广告
                break;
            }
            TTNativeExpressAd ad = ads.get(i);
            ad.setExpressInteractionListener(expressInteractionListener);
            //绑定dislike点击逻辑
            ad.setDislikeCallback(activity, dislikeListener);
        }
    }

    private void reloadAd() {
        loadExpressAd(codeId, gameName, gameId);
    }

    private void reportAd(byte event) {
        gamemoneysdk_sdk_ad_action ad = new gamemoneysdk_sdk_ad_action();
        ad.doReportEx(gameName, codeId, "", event, "模板banner", gameName,
                "模板banner", "穿山甲");
    }

    /**
     * An empty code id ends the call before any state changes, so the previous codeId, gameName
     * and gameId stay in place.
     */
    public void loadExpressAd(String tmpCodeId, String gameName, String tmpGameId) {
        if (TextUtils.isEmpty(tmpCodeId)) {
            Logger2.debug("gamesdk_ExpressBanner", "loadBannerAd codeId is empty");
            return;
        }
        Logger2.debug("gamesdk_ExpressBanner", "loadBannerAd ADId:" + tmpCodeId);

        // Width falls back to 320 and height to 0 when no configured size is available.
        int mExpressWidth = 320;
        int mExpressHight = 0;

        if (GameConfig.getExpressBannerSize() != null) {
            mExpressWidth = GameConfig.getExpressBannerSize().getExpress_width();
            mExpressHight = GameConfig.getExpressBannerSize().getExpress_height();
        }

        // The slot is rebuilt only on first use or when the code id differs from the stored one. A
        // changed configured size is therefore applied only together with a new code id. Because
        // adSlot is checked first, codeId is never dereferenced while still null.
        if (adSlot == null || !codeId.equals(tmpCodeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(tmpCodeId)
                    //期望的模板广告大小
                    .setExpressViewAcceptedSize(mExpressWidth, mExpressHight)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求1条广告
                    .build();
        }
        // The ids are stored only after the comparison above, which must see the previous code id.
        this.codeId = tmpCodeId;
        this.gameName = gameName;
        this.gameId = tmpGameId;
        // The native loader is created lazily. If creation throws or yields null, the call returns
        // without loading, and the next call tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                ErrorReporter.report("createAdNative-模板banner", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }

        // The result arrives asynchronously through the listener, which receives this banner.
        adNative.loadBannerExpressAd(adSlot, new ExpressBannerLoadListener(this));
    }

    public boolean showIfReady() {
        if (container == null) {
            return false;
        }
        return showExpressView();
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
            state = 3;
        }
    }

    /**
     * Drops the activity, listener and loader. The container and any stored view are kept, and a
     * later load recreates the loader.
     */
    public void release() {
        activity = null;
        expressInteractionListener = null;
        adNative = null;
    }

    // Accessors used by the listener classes of this package
    public static View setExpressView(ExpressBanner banner, View view) {
        banner.expressView = view;
        return view;
    }

    public static ViewGroup getContainer(ExpressBanner banner) {
        return banner.container;
    }

    public static void reportActionFor(ExpressBanner banner, byte event) {
        banner.reportAd(event);
    }

    public static void bindExpressAdsFor(ExpressBanner banner, List ads) {
        banner.bindExpressAds(ads);
    }

    public static int getState(ExpressBanner banner) {
        return banner.state;
    }

    public static String getGameIdFor(ExpressBanner banner) {
        return banner.gameId;
    }

    public static boolean showExpressViewFor(ExpressBanner banner) {
        return banner.showExpressView();
    }
}
