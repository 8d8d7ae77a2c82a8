package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.ad.callback.TTGameAdManager;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.GameAdUtils;

/**
 * The game screen's ads: a banner container at the bottom and the interstitial container over the
 * game, run by one TTGameAdManager. The game page asks for ads through the JS object {@link #NAME};
 * the ad config and the per-game / per-day counters decide whether a game start shows an
 * interstitial or full-screen video.
 */
public class GameAdJsBridge implements RewardAdListener {
    public static final String NAME = "GameAd";

    private final Activity activity;
    private final WebView webView;
    private final String gameId;
    private final TTGameAdManager adManager;
    private String rewardCallback;
    private boolean rewarded;

    public GameAdJsBridge(Activity activity, GameInfo gameInfo, FrameLayout root, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.gameId = gameInfo.getGameId();
        FrameLayout banner = new FrameLayout(activity);
        banner.setVisibility(ViewGroup.GONE);
        root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ViewGroup interaction = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cmgame_sdk_interaction_ad_layout, root, false);
        root.addView(interaction);
        adManager = new TTGameAdManager(activity, gameInfo, banner, interaction);
        adManager.loadRewardAd();
        adManager.loadBannerAd();
        adManager.loadInterstitialAds();
    }

    /**
     * The game page has loaded: the banner shows, and an interstitial (or full-screen video) when
     * the counters say this start gets one.
     */
    public void onGameLoaded() {
        adManager.showBannerAd();
        int playGameNum = GameAdUtils.getTypedAdConfigValue(gameId, "play_game_num", 0, int.class);
        int todayFirstPlayGameNum = GameAdUtils.getTypedAdConfigValue(gameId, "today_first_play_game_num", 0, int.class);
        if (GameAdUtils.shouldShowAd(gameId, playGameNum, todayFirstPlayGameNum)) {
            adManager.showInteractionOrFullScreen();
        }
    }

    public void release() {
        adManager.release();
    }

    /**
     * Shows a reward video; the page's function {@code callback} is called with true once the
     * video played to its end, false when it was skipped or could not be shown.
     */
    @JavascriptInterface
    public void showRewardVideoAd(final String callback) {
        activity.runOnUiThread(() -> {
            rewardCallback = callback;
            rewarded = false;
            if (!adManager.showRewardAd(this)) {
                answerGame();
            }
        });
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        activity.runOnUiThread(adManager::showInteractionOrFullScreen);
    }

    @JavascriptInterface
    public void showBannerAd() {
        activity.runOnUiThread(adManager::showBannerAd);
    }

    @JavascriptInterface
    public void hideBannerAd() {
        activity.runOnUiThread(adManager::hideBannerAd);
    }

    private void answerGame() {
        if (rewardCallback != null && !activity.isFinishing()) {
            webView.evaluateJavascript("javascript:" + rewardCallback + "(" + rewarded + ")", null);
        }
        rewardCallback = null;
    }

    @Override
    public void onReward() {
        rewarded = true;
    }

    @Override
    public void onAdPlayComplete() {
        rewarded = true;
    }

    @Override
    public void onAdClose() {
        answerGame();
    }

    @Override
    public void onAdError() {
        answerGame();
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void setAdChannel(String adChannel) {
    }
}
