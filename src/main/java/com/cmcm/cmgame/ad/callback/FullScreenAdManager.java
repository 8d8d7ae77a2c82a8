/*
 * Manages one full-screen video ad for a game activity. loadAd either binds a ready ad from
 * FullScreenVideoAdCache or asks the ad SDK for a new one. showAd plays the bound ad or, when none
 * is ready, reports action 4 and starts another load. The loading and hasAd flags keep loads from
 * overlapping, and the static accessors expose all this state to code holding an instance, such as
 * the FullScreenVideoLoadListener and FullScreenInteractionListener created here.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.ad.cache.FullScreenVideoAdCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AppUtils2;

public class FullScreenAdManager {
    public AdSlot adSlot;
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd = null;
    public Activity activity;
    /**
     * Empty until the first loadAd; showAd retries with this id, so a showAd before any loadAd
     * ends in loadAd's empty-id return.
     */
    public String adId = "";
    public String gameId;
    public String gameName = "";

    /**
     * loading is true from the moment a request is sent until setLoading clears it; hasAd is true
     * while a bound ad has not yet been shown. Either flag makes canLoadAd false.
     */
    public boolean loading = false;
    public boolean hasAd = false;
    /**
     * supplement picks the ad type label in reportAction; showPending is only stored and read
     * through the static accessors.
     */
    public boolean supplement = false;
    public boolean showPending = false;

    public RewardAdListener rewardListener;

    /**
     * One listener instance per manager, attached to every ad that bindAd takes.
     */
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new FullScreenInteractionListener(this);

    public FullScreenAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Flags, ids and game data survive release; a later showAd sees no ad or activity and goes
     * down the reload path, where loadAd recreates adNative and the slot.
     */
    public void release() {
        activity = null;
        adSlot = null;
        adNative = null;
        if (this.fullScreenAd != null) {
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(null);
            this.fullScreenAd = null;
        }
    }

    /**
     * Loads a full-screen video ad, or takes one from the cache if available.
     */
    public void loadAd(String fullScreenADID, String gameName, String gameId) {
        // The guard runs first, so while a request is in flight or an unused ad is bound, a later
        // call returns before any id or game data is overwritten.
        if (!canLoadAd()) {
            Logger2.d("gamesdk_FullScreen", "loadAd not need to load Ad and mLoading: " + loading + " mHasAd: " + hasAd);
            return;
        }
        // The id must be non-null; an empty id ends the call with nothing changed.
        if (fullScreenADID.isEmpty()) {
            return;
        }
        // adNative is created once and reused. If creation throws, the error is reported and the
        // method returns with loading still false, so the next call tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppUtils2.getAppContext());
            } catch (Exception e) {
                ErrorReporter.report("createAdNative-全屏视频补量", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }
        // The slot is rebuilt only when missing or when the id changes: loading "A" then "B"
        // builds a new slot, while a second "A" reuses the first. adId is updated only after this
        // comparison.
        if (adSlot == null || !adId.equals(fullScreenADID)) {
            adSlot = new AdSlot.Builder()
                .setCodeId(fullScreenADID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(500f, 500f)
                .build();
        }
        Logger2.d("gamesdk_FullScreen", "loadAd mFullScreenAdID: " + fullScreenADID);
        adId = fullScreenADID;
        this.gameName = gameName;
        this.gameId = gameId;
        // A cached ad is bound without any request; this sets hasAd and so blocks further loads
        // until showAd clears it.
        TTFullScreenVideoAd cachedAd = FullScreenVideoAdCache.getInstance().peek();
        if (cachedAd != null) {
            Logger2.d("gamesdk_FullScreen", "loadFullScreenAd peek return");
            bindAd(cachedAd);
            return;
        }
        // loading is set before the request so that any call made meanwhile is rejected; nothing
        // in this class clears it except setLoading.
        loading = true;
        adNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoLoadListener(this));
    }

    private boolean canLoadAd() {
        return !loading && !hasAd;
    }

    /**
     * 展示全屏视频广告
     *
     * @return true 为有广告可以展示
     */
    public boolean showAd(boolean supplement, RewardAdListener rewardAdListener) {
        // The listener is replaced even when no ad is ready, so events of a later ad go to the
        // latest caller.
        this.rewardListener = rewardAdListener;
        if (rewardAdListener != null) {
            rewardListener.setAdChannel("穿山甲");
        }

        this.supplement = supplement;
        // With no ad or no activity, the caller gets false while a load with the last id and game
        // data is started for next time.
        if (fullScreenAd == null || activity == null) {
            reportAction((byte) 4);
            loadAd(adId, gameName, gameId);
            return false;
        }

        fullScreenAd.showFullScreenVideoAd(activity);
        // hasAd is cleared right after the show is requested, letting the next loadAd proceed
        // while this ad plays.
        hasAd = false;

        return true;
    }

    /**
     * Takes the given ad as current and routes its events to interactionListener.
     */
    private void bindAd(TTFullScreenVideoAd cachedAd) {
        hasAd = true;
        this.fullScreenAd = cachedAd;
        this.fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
    }

    private void reportAction(byte adActionLoadPre) {
        // The type label follows supplement from the latest showAd; the game name fills two fields
        // and gameId is not sent.
        String adType = isSupplement(this) ? "全屏视频补量" : "游戏内全屏视频";
        new gamemoneysdk_sdk_ad_action().doReportEx("key_ad_tt", getAdId(this), getGameName(this), adActionLoadPre, adType, getGameName(this), "全屏视频", "穿山甲");
    }

    // 当前全屏视频是为了补量播放的广告
    public static boolean isSupplement(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.supplement;
    }

    public static String getAdId(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.adId;
    }

    public static String getGameName(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.gameName;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.fullScreenAd;
    }

    public static void reportActionFor(FullScreenAdManager fullScreenAdManager, byte action) {
        fullScreenAdManager.reportAction(action);
    }

    public static void bindAdFor(FullScreenAdManager fullScreenAdManager, TTFullScreenVideoAd ad) {
        fullScreenAdManager.bindAd(ad);
    }

    /**
     * Like the other setters below, it returns the value it was given.
     */
    public static boolean setShowPending(FullScreenAdManager fullScreenAdManager, boolean showPending) {
        fullScreenAdManager.showPending = showPending;
        return showPending;
    }

    public static String getGameId(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.gameId;
    }

    public static boolean setHasAd(FullScreenAdManager fullScreenAdManager, boolean hasAd) {
        fullScreenAdManager.hasAd = hasAd;
        return hasAd;
    }

    public static boolean isShowPending(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.showPending;
    }

    public static boolean setLoading(FullScreenAdManager fullScreenAdManager, boolean loading) {
        fullScreenAdManager.loading = loading;
        return loading;
    }

    public static RewardAdListener getRewardListener(FullScreenAdManager fullScreenAdManager) {
        return fullScreenAdManager.rewardListener;
    }

}
