/*
 * Coordinates one game screen's ads from the bytedance ad SDK: reward video, full-screen video,
 * interstitial (template or container based) and banner (template or native). The constructor
 * resolves ad ids and per-game switches once. After that, each ad type follows a load-then-show
 * pattern, and a show with nothing loaded starts a load and reports failure.
 * `showInteractionOrFullScreen` uses a configured probability to choose between interstitial and
 * full-screen, falling back from one to the other. Listener classes in the package reach private
 * state through the static accessors, and `release` detaches and drops every ad object.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.NativeBannerAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.ad.cache.RewardVideoAdCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.GameConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.GameAdUtils;
import com.cmcm.cmgame.utils.RandomUtils2;
import com.cmcm.cmgame.utils.X5Helper;

public class TTGameAdManager {

    public TTAdNative adNative;

    public Activity activity;
    public String rewardVideoId;
    public TTRewardVideoAd rewardVideoAd;
    public TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    public RewardAdListener adListener;
    public ViewGroup bannerContainer;
    public ViewGroup interactionContainer;

    public FullScreenAdManager fullScreenAd;
    public NativeBannerAd nativeBanner;
    public TemplateInterstitialAd interactionExpressAd;
    public String fullScreenAdId;
    public String interactionAdId;
    public String gameId;
    public String gameName;
    /**
     * Interstitial share in percent. A value of 100 or more means interstitial only, and 0 or less
     * means full-screen only.
     */
    public int interactionProbability;
    /**
     * Value 1 enables the native banner and 0 is the default read in init when configuration is
     * missing. Any other value disables it.
     */
    public int showNativeBanner;
    public int showExpressBanner;
    //需要展示模板互动
    public boolean isX5ShowAd = false;

    public InterstitialAd interactionAd;
    public ExpressBanner expressBanner;

    public TTGameAdManager(Activity activity, GameInfo data,
                           ViewGroup bannerContainer, ViewGroup interactionContainer) {
        init(activity, data, bannerContainer, interactionContainer);
    }

    /**
     * The activity, game name and id, ad ids and containers are stored before the activity check.
     * A destroyed or finishing activity therefore still leaves the ids set, while the switches
     * keep their field defaults (probability 0, banners 0, isX5ShowAd false) and no loader is
     * created.
     */
    private void init(Activity activity, GameInfo data,
                      ViewGroup bannerContainer, ViewGroup interactionContainer) {
        this.activity = activity;
        this.gameName = data != null ? data.getName() : null;
        this.gameId = data != null ? data.getGameId() : null;
        readAdIds(data);
        this.bannerContainer = bannerContainer;
        this.interactionContainer = interactionContainer;
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "initAd error activity is null");
            return;
        }

        this.interactionProbability = GameAdUtils.getTypedAdConfigValue(this.gameId,
                "interaction_ad_probability", 0, int.class);

        this.showNativeBanner = GameAdUtils.getTypedAdConfigValue(this.gameId,
                "show_native_banner", 1, int.class);

        this.showExpressBanner = GameAdUtils.getTypedAdConfigValue(this.gameId,
                "show_express_banner", 1, int.class);

        // The template interstitial route needs both a successful X5 initialisation and the
        // per-game `isx5showad` switch, which defaults to true.
        this.isX5ShowAd = X5Helper.getMX5InitSuccess() && GameAdUtils.getTypedAdConfigValue(this.gameId,
                "isx5showad", true, boolean.class);

        Logger2.info("gamesdk_TTGameAd",
                "initAd gameId: " + this.gameId +
                        " mInteractionAdProbability: " + this.interactionProbability +
                        " mShowNativeBanner: " + this.showNativeBanner +
                        " mShowExpressBanner: " + this.showExpressBanner + " mIsX5ShowAD：" + isX5ShowAd);
        // A failed loader creation is only reported. Later reward loads check for a null loader
        // and stop there.
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        } catch (Exception e) {
            ErrorReporter.report("createAdNative-游戏激励视频", 0, e.getMessage());
        }
        // Second fallback to the global reward id, for when readAdIds left the field empty.
        if (TextUtils.isEmpty(this.rewardVideoId)) {
            this.rewardVideoId = GameConfig.getRewardVideoId();
        }
        // The reward interaction listener exists only when a reward id is known. Without one,
        // `attachRewardVideoAd` binds a null listener.
        if (!TextUtils.isEmpty(this.rewardVideoId) && this.rewardListener == null) {
            rewardListener = new RewardAdInteractionListener(this);
        }
    }

    /**
     * Each id prefers the game's H5 extension value and falls back to the global GameConfig id
     * when the extension is missing or its value is empty. For example, an extension with an empty
     * full-video id but a set reward id uses the game's reward id and the global full-video id.
     */
    private void readAdIds(GameInfo data) {
        if (data == null) {
            this.rewardVideoId = GameConfig.getRewardVideoId();
            this.fullScreenAdId = GameConfig.getFullVideoId();
            this.interactionAdId = GameConfig.getExpressInteractionId();
            return;
        }
        String id = null;
        if (data.getH5Extend() != null) {
            id = data.getH5Extend().getRewardVideoID();
        }
        if (!TextUtils.isEmpty(id)) {
            this.rewardVideoId = id;
        } else {
            this.rewardVideoId = GameConfig.getRewardVideoId();
        }

        id = null;
        if (data.getH5Extend() != null) {
            id = data.getH5Extend().getFullVideoID();
        }
        if (!TextUtils.isEmpty(id)) {
            this.fullScreenAdId = id;
        } else {
            this.fullScreenAdId = GameConfig.getFullVideoId();
        }

        id = null;
        if (data.getH5Extend() != null) {
            id = data.getH5Extend().getExpressInteractionID();
        }
        if (!TextUtils.isEmpty(id)) {
            this.interactionAdId = id;
        } else {
            this.interactionAdId = GameConfig.getExpressInteractionId();
        }
    }

    private void loadFullScreenAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "loadFullScreenAD activity destroyed");
            return;
        }
        if (TextUtils.isEmpty(fullScreenAdId)) {
            Logger2.info("gamesdk_TTGameAd", "loadFullScreenAD fullScreenAdID is null");
            return;
        }
        // The full-screen manager is created once and reused for every later load.
        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenAdManager(activity);
        }
        fullScreenAd.loadAd(fullScreenAdId, gameName, gameId);
    }

    private boolean showFullScreenAd(boolean replaceRewardAd, RewardAdListener listener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "showFullScreenAD activity destroyed");
            return false;
        }
        // When no manager exists yet, a load is started and false is returned, so the caller can
        // try another ad type.
        if (fullScreenAd != null) {
            boolean showRes = fullScreenAd.showAd(replaceRewardAd, listener);
            Logger2.info("gamesdk_TTGameAd", "showFullScreenAD showRes: " + showRes);
            return showRes;
        } else {
            // 没成功加载就补调
            Logger2.info("gamesdk_TTGameAd", "showFullScreenAD fail to reload fullScreeAd");
            loadFullScreenAd();
        }
        return false;
    }

    private boolean showFullScreenAdDefault() {
        return showFullScreenAd(false, null);
    }

    /**
     * Returns true when a load was started, not when an ad arrived. The template interstitial is
     * preferred when its id is set and the X5 route is enabled. Otherwise the container-based
     * interstitial is used with the global interaction id, which the local variable below shadows
     * over the field.
     */
    private boolean loadInteractionAd() {
        Logger2.debug("gamesdk_TTGameAd", "loadInteractionAd");
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "loadRealInteractionAd activity destroyed");
            return false;
        }
        if (!TextUtils.isEmpty(interactionAdId) && isX5ShowAd) {
            if (interactionExpressAd == null) {
                interactionExpressAd = new TemplateInterstitialAd(activity);
            }
            interactionExpressAd.loadAd(interactionAdId, gameName, gameId);
            return true;
        } else if (interactionContainer != null) {

            String interactionAdId = GameConfig.getInteractionId();
            if (TextUtils.isEmpty(interactionAdId)) {
                return false;
            }
            if (interactionAd == null) {
                interactionAd = new InterstitialAd(interactionContainer);
            }
            // Exceptions from init are swallowed, and the method still reports true.
            try {
                interactionAd.init(interactionAdId, gameName, gameId);
            } catch (Exception e) {
            }
            return true;
        }

        Logger2.info("gamesdk_TTGameAd", "loadInteractionAd error mInteractionAdContainer is null");
        return false;
    }

    private boolean showInteractionAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "showRealInteractionAd activity destroyed");
            return false;
        }
        // The template ad takes precedence over the container-based one, and true is returned
        // without checking whether showAd displayed anything.
        if (interactionExpressAd != null) {
            interactionExpressAd.showAd();
            return true;
        } else if (interactionAd != null) {
            return interactionAd.show(activity);
        }
        Logger2.info("gamesdk_TTGameAd", "showTrulyInteractionAd fail to reload InteractionAd");
        loadInteractionAd();
        return false;
    }

    public void loadRewardAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "loadRewardAd activity destroyed");
            return;
        }
        Logger2.debug("gamesdk_TTGameAd", "loadRewardAd mRewardVideoADId: " + rewardVideoId);
        if (TextUtils.isEmpty(rewardVideoId)) {
            // Action 28 records that no reward id was configured.
            reportAd((byte) 28);
            return;
        }
        //创建广告请求，优先取cache
        TTRewardVideoAd tmpRewardVideoAD = RewardVideoAdCache.getInstance().peek();
        if (tmpRewardVideoAD != null) {
            Logger2.debug("gamesdk_TTGameAd", "loadRewardAd peek return");
            attachRewardVideoAd(tmpRewardVideoAD);
            return;
        }

        Logger2.debug("gamesdk_TTGameAd", "loadRewardAd init ad slot and mRewardVideoADId: " + rewardVideoId);
        // The slot is built before the loader check, so a null loader discards it. Reward name and
        // amount describe one extra play.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardVideoId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("增加玩游戏次数") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("") //附加参数
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        //请求广告
        if (adNative == null) {
            Logger2.error("gamesdk_TTGameAd", "loadRewardAd init mTTAdNative is null");
            return;
        }
        // The result arrives through RewardAdLoadListener, which stores the ad through the static
        // accessors.
        adNative.loadRewardVideoAd(adSlot, new RewardAdLoadListener(this));
    }


    public boolean showRewardAd(RewardAdListener adListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "showTTRewardAd activity destroyed");
            return false;
        }
        // The listener is stored before any show so callbacks routed through the static accessors
        // can reach it.
        this.adListener = adListener;
        if (adListener != null) {
            adListener.setAdChannel("穿山甲");
        }

        if (rewardVideoAd == null) {
            boolean mReplaceRewardADSwitch = GameAdUtils.getTypedAdConfigValue("", "replace_rewardvideo",
                    false, boolean.class);
            boolean showFullScreenAdRes = false;
            if (mReplaceRewardADSwitch) {
                showFullScreenAdRes = showFullScreenAd(true, new RewardAdListenerProxy(this));
            }
            Logger2.info("gamesdk_TTGameAd",
                    "showTTRewardAd replaceRewardADSwitch: " + mReplaceRewardADSwitch
                            + " showFullScreenAdRes: " + showFullScreenAdRes);
            reportAd((byte) 4);
            loadRewardAd();
            return showFullScreenAdRes;
        }

        rewardVideoAd.showRewardVideoAd(activity);
        return true;
    }

    public void loadBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "loadBannerAd activity destroyed");
            return;
        }
        String bannerId = GameConfig.getExpressBannerId();
        // The template banner wins when its id is set and either its switch is 1 or the X5 route
        // is enabled. The native banner is tried only otherwise, and only when its switch is 1.
        if (!TextUtils.isEmpty(bannerId) && (showExpressBanner == 1 || isX5ShowAd)) {
            if (expressBanner == null) {
                expressBanner = new ExpressBanner(activity);
                // The container is bound once, when the banner object is created.
                expressBanner.setContainer(bannerContainer);
            }
            expressBanner.loadExpressAd(bannerId, gameName, gameId);
            return;
        }
        String nativeBannerId = GameConfig.getNativeBannerId();
        if (!TextUtils.isEmpty(nativeBannerId) && showNativeBanner == 1) {
            if (nativeBanner == null) {
                nativeBanner = new NativeBannerAd();
                nativeBanner.setContainer(bannerContainer);
            }
            nativeBanner.loadAd(nativeBannerId, gameName, gameId);
        }
    }

    public boolean showBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "showBannerAd activity destroyed");
            return false;
        }
        // Whichever banner object exists is used, template first. With neither, a load starts and
        // false is returned.
        if (expressBanner != null) {
            return expressBanner.showIfReady();
        } else if (nativeBanner != null) {
            return nativeBanner.show();
        }
        loadBannerAd();
        return false;
    }

    public void hideBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info("gamesdk_TTGameAd", "hideBannerAd activity destroyed");
            return;
        }
        if (expressBanner != null) {
            expressBanner.hide();
        } else if (nativeBanner != null) {
            nativeBanner.hide();
        } else {
            // With no banner object, the container itself is hidden.
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    public boolean isInteractionAdReady() {
        // Only the container-based interstitial counts here. The template interstitial is not
        // considered.
        return interactionAd != null && interactionAd.hideAd();
    }

    /**
     * Probabilities 1 to 99 load both ad types so either can serve. For example, 50 loads the
     * interstitial and the full-screen ad, 0 loads only full-screen, and 100 loads only the
     * interstitial.
     */
    public void loadInterstitialAds() {
        if (interactionProbability >= 100) {
            loadInteractionAd();
        } else {
            if (interactionProbability > 0) {
                loadInteractionAd();
            }
            loadFullScreenAd();
        }
    }

    public boolean showInteractionOrFullScreen() {
        if (interactionProbability >= 100) {
            return showInteractionAd();
        } else if (interactionProbability <= 0) {
            return showFullScreenAdDefault();
        }
        // A draw not above the probability tries the interstitial first, and anything higher tries
        // full-screen first. With probability 30, a draw of 30 picks the interstitial and 31 picks
        // full-screen. Each branch falls back to the other type when its first choice fails.
        int rand = RandomUtils2.nextInt(100);
        if (rand <= interactionProbability) {
            boolean res = showInteractionAd();
            if (!res) {
                return showFullScreenAdDefault();
            }
            return true;
        }
        boolean res = showFullScreenAdDefault();
        if (!res) {
            return showInteractionAd();
        }
        return true;
    }

    /**
     * The interaction listener is detached from the held reward ad before the reference is
     * dropped. Each owned ad object is released and cleared, so a later load would create new
     * ones.
     */
    public void release() {
        activity = null;
        adNative = null;

        rewardListener = null;
        if (rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }

        if (fullScreenAd != null) {
            fullScreenAd.release();
            fullScreenAd = null;
        }

        if (expressBanner != null) {
            expressBanner.release();
            expressBanner = null;
        }
        if (interactionExpressAd != null) {
            interactionExpressAd.release();
            interactionExpressAd = null;
        }

        if (nativeBanner != null) {
            nativeBanner.release();
            nativeBanner = null;
        }
        if (interactionAd != null) {
            interactionAd.release();
            interactionAd = null;
        }
    }

    private void attachRewardVideoAd(TTRewardVideoAd ad) {
        this.rewardVideoAd = ad;
        this.rewardVideoAd.setRewardAdInteractionListener(rewardListener);
    }

    /**
     * Reward events use the reward id as the ad id and the reward-video labels, whatever ad type
     * triggered them.
     */
    private void reportAd(byte adAction) {
        gamemoneysdk_sdk_ad_action ad = new gamemoneysdk_sdk_ad_action();
        ad.doReportEx(gameName, rewardVideoId, "", adAction,
                "游戏激励视频",
                gameName, "激励视频",
                "穿山甲");
    }

    // Accessors used by the listener classes of this package
    public static TTRewardVideoAd setRewardVideoAd(TTGameAdManager manager, TTRewardVideoAd ad) {
        // This stores the ad without binding the listener, unlike attachRewardVideoAdFor. It returns
        // the same ad.
        manager.rewardVideoAd = ad;
        return ad;
    }

    public static String getRewardVideoAdId(TTGameAdManager manager) {
        return manager.rewardVideoId;
    }

    public static void reportAdWith(TTGameAdManager manager, byte adAction) {
        manager.reportAd(adAction);
    }

    public static TTRewardVideoAd getRewardVideoAd(TTGameAdManager manager) {
        return manager.rewardVideoAd;
    }

    public static RewardAdListener getRewardAdListener(TTGameAdManager manager) {
        return manager.adListener;
    }

    public static void attachRewardVideoAdFor(TTGameAdManager manager, TTRewardVideoAd ad) {
        manager.attachRewardVideoAd(ad);
    }

    public static Activity getActivity(TTGameAdManager manager) {
        return manager.activity;
    }

    public static void loadFullScreenAdFor(TTGameAdManager manager) {
        manager.loadFullScreenAd();
    }
}
