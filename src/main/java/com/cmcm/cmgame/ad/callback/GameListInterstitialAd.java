/*
 * Loads and shows one template interstitial ad for the game list through the ad SDK. loadAd builds
 * or reuses an AdSlot, lazily creates the TTAdNative and starts an asynchronous load whose results
 * go to a GameListExpressLoadListener. The static accessors let listener classes in this package
 * read and set the loaded expressAd, bind the interaction listener, show the ad and send action
 * reports. release clears the activity, listener and TTAdNative, so a later load creates a new
 * TTAdNative.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.AdLoadCallback;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.GameConfig;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;

public class GameListInterstitialAd {
    public Activity activity;

    public AdSlot adSlot;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public AdLoadCallback callback;

    /**
     * Code id of the last load; it decides whether the cached adSlot can be reused.
     */
    public String codeId;
    public String sceneName = "";
    public String adName = "";

    public GameListInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void release(){
        activity = null;
        interactionListener = null;
        adNative = null;
    }

    public void setCallback(AdLoadCallback callback){
        this.callback = callback;
    }

    public void loadAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            Logger2.log("gamesdk_GL_EI_AD", "loadInteraction codeId is empty");
            return;
        }
        Logger2.log("gamesdk_GL_EI_AD", "loadInteraction ADId:" + codeId);
        // The express size defaults to 320 by 0 unless an ad config supplies both values; the
        // image size is always 640 by 320.
        int imageWidth = 640;
        int imageHeight = 320;
        float width = 320;
        float height = 0;
        if (GameConfig.getAdConfig() != null) {
            height = GameConfig.getAdConfig().getExpress_height();
            width = GameConfig.getAdConfig().getExpress_width();
        }
        // The slot is rebuilt only on the first load or when the code id changes, so a reused slot
        // keeps the size read when it was built.
        if (adSlot == null || !this.codeId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(imageWidth, imageHeight)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();

        }
        // Stored after the comparison so the next call compares against this id.
        this.codeId = codeId;
        if (adNative == null) {
            // A creation failure is reported and the load is abandoned; adNative stays null, so
            // the next call tries again.
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                ErrorReporter.report("createAdNative-游戏列表模板插屏", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }

        // Each load gets a new listener, and results arrive asynchronously.
        adNative.loadInteractionExpressAd(adSlot, new GameListExpressLoadListener(this));
    }

    /**
     * Returns false if no ad is loaded or if the SDK throws while showing. Unlike the template ad,
     * it does not start another load.
     */
    private boolean showExpressAd() {
        Logger2.log("gamesdk_GL_EI_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }
        try {
            expressAd.showInteractionExpressAd(activity);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void reportAction(byte action) {
        gamemoneysdk_sdk_ad_action report = new gamemoneysdk_sdk_ad_action();
        // sceneName fills both scene fields, with the code id and fixed ad-type labels; sceneName
        // starts as an empty string.
        report.doReportEx(sceneName, codeId, "", action, "游戏列表模板插屏", sceneName, "模板插屏", "穿山甲");
    }

    public static TTNativeExpressAd getExpressAd(GameListInterstitialAd owner) {
        return owner.expressAd;
    }

    public static void reportActionFor(GameListInterstitialAd owner, byte action) {
        owner.reportAction(action);
    }

    /**
     * Returns the same ad so a caller can assign and use it in one expression.
     */
    public static TTNativeExpressAd setExpressAd(GameListInterstitialAd owner, TTNativeExpressAd expressAd) {
        owner.expressAd = expressAd;
        return expressAd;
    }

    public static String getAdName(GameListInterstitialAd owner) {
        return owner.adName;
    }

    public static AdLoadCallback getCallback(GameListInterstitialAd owner) {
        return owner.callback;
    }

    public static boolean showExpressAdFor(GameListInterstitialAd owner) {
        return owner.showExpressAd();
    }

    public static void bindInteractionListenerFor(GameListInterstitialAd owner, TTNativeExpressAd ad) {
        owner.bindInteractionListener(ad);
    }

    /**
     * A null ad is ignored. One listener is created on first use and reused for every later ad.
     */
    private void bindInteractionListener(TTNativeExpressAd ad){
        if (ad == null) {
            return;
        }

        if (interactionListener == null) {
            createInteractionListener();
        }

        ad.setExpressInteractionListener(interactionListener);
    }

    private void createInteractionListener() {
        interactionListener = new ExpressAdInteractionListener(this);
    }

}
