/*
 * Loads, shows and reloads one template interstitial ad through the ad SDK. loadAd caches an
 * AdSlot per code id, lazily creates the TTAdNative and starts an asynchronous load handled by
 * ExpressLoadListener. showAd shows the held expressAd and at once loads the next one. If no ad is
 * held, it sets showState to 2 and loads, so TemplateAdInteractionListener can show the ad once it
 * renders. The static accessors let the listener classes reach its private state, and release
 * clears the activity and SDK handles.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.dislike.DislikeDialog;
import com.cmcm.cmgame.gamedata.GameConfig;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;

public class TemplateInterstitialAd {
    public Activity activity;

    public AdSlot adSlot;
    public TTNativeExpressAd expressAd;
    public TTAdNative adNative;
    public TTNativeExpressAd.AdInteractionListener interactionListener;
    // 1 = shown, 2 = show once the next ad is rendered, 3 = initial
    public int showState = 3;
    /**
     * reloadAd reuses the last code id, scene and ad name. Before the first loadAd these are null,
     * so a reload only logs an empty code id and returns.
     */
    public String codeId;
    public String sceneName;
    public String adName;

    public TemplateInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void release(){
        activity = null;
        interactionListener = null;
        adNative = null;
    }

    public void loadAd(String codeId, String sceneName, String adName) {
        if (TextUtils.isEmpty(codeId)) {
            Logger2.log("gamesdk_ExpressInterac", "loadInteraction codeId is empty");
            return;
        }
        Logger2.log("gamesdk_ExpressInterac", "loadInteraction ADId:" + codeId);
        int imageWidth = 640;
        int imageHeight = 320;
        float width = 320;
        // The express size defaults to 320 by 0 unless an ad config supplies both values; the
        // image size is always 640 by 320.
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
        this.codeId = codeId;
        // Scene and ad name are replaced on every call, even when the slot is reused.
        this.sceneName = sceneName;
        this.adName = adName;
        if (adNative == null) {
            try {
                // A creation failure is reported and the load is abandoned; adNative stays null,
                // so the next call tries again.
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                ErrorReporter.report("createAdNative-模板插屏", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }

        // Each load gets a new ExpressLoadListener, and results arrive asynchronously.
        adNative.loadInteractionExpressAd(adSlot, new ExpressLoadListener(this));
    }

    public boolean showAd() {
        return showAdInternal(activity);
    }

    /**
     * Shows on the given activity: showAd passes the stored field, and the render callback passes
     * the same field through getActivity.
     */
    private boolean showAdInternal(Activity activity) {
        Logger2.log("gamesdk_ExpressInterac", "bindAd");
        if (expressAd == null) {
            // With no ad yet, the show is marked pending and a load starts; the render-success
            // callback shows the ad later. The return is false.
            showState = 2;
            reloadAd();
            return false;
        }
        try {
            // The state becomes 1 before the SDK call, so it stays 1 even if showing throws. The
            // reload right after showing prepares an ad for the next call.
            showState = 1;
            expressAd.showInteractionExpressAd(activity);
            reloadAd();
        } catch (Exception e) {
            // An exception from showing or from the reload returns false.
            return false;
        }
        return true;
    }

    private void reloadAd() {
        loadAd(codeId, sceneName, adName);
    }

    private void reportAction(byte action) {
        gamemoneysdk_sdk_ad_action report = new gamemoneysdk_sdk_ad_action();
        report.doReportEx(sceneName, codeId, "", action, "模板插屏", sceneName, "模板插屏", "穿山甲");
    }

    private void bindInteractionListener(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }

        // One listener is created on first use and shared by every loaded ad.
        if (interactionListener == null) {
            createInteractionListener();
        }
        // Passing false always selects the SDK's dislike callback, so the custom dialog branch is
        // never taken from here.
        setDislikeCallback(ad,false);
        ad.setExpressInteractionListener(interactionListener);
    }

    private void createInteractionListener() {
        interactionListener = new TemplateAdInteractionListener(this);
    }

    private void setDislikeCallback(TTNativeExpressAd ad, boolean useCustom) {
        if (useCustom) {
            // The custom dialog needs a non-empty list of filter words; without one, no dislike
            // handler is set.
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo.getFilterWords());
            dislikeDialog.setDislikeListener(new FilterWordClickListener(this));
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(activity, new DislikeCallback(this));
        }
    }

    public static void reportActionFor(TemplateInterstitialAd owner, byte action) {
        owner.reportAction(action);
    }

    /**
     * Returns the same ad so a caller can assign and use it in one expression.
     */
    public static TTNativeExpressAd setExpressAd(TemplateInterstitialAd owner, TTNativeExpressAd expressAd) {
        owner.expressAd = expressAd;
        return expressAd;
    }

    public static Activity getActivity(TemplateInterstitialAd owner) {
        return owner.activity;
    }

    public static boolean showAdFor(TemplateInterstitialAd owner, Activity activity) {
        return owner.showAdInternal(activity);
    }

    public static int getShowState(TemplateInterstitialAd owner) {
        return owner.showState;
    }

    public static String getAdName(TemplateInterstitialAd owner) {
        return owner.adName;
    }

    public static void bindInteractionListenerFor(TemplateInterstitialAd owner, TTNativeExpressAd ad) {
        owner.bindInteractionListener(ad);
    }

    public static TTNativeExpressAd getExpressAd(TemplateInterstitialAd owner) {
        return owner.expressAd;
    }

}
