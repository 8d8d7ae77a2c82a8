/*
 * Handles the outcome of a reward video load for a TTGameAdManager. A loaded ad is added to
 * RewardVideoAdCache and then attached to the manager. An error is logged, reported as action 21
 * and sent to ErrorReporter; when the replace_rewardvideo config is on, a full-screen video load
 * is started in place of the reward ad.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.ad.cache.RewardVideoAdCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.utils.GameAdUtils;

public class RewardAdLoadListener implements TTAdNative.RewardVideoAdListener {

    public final TTGameAdManager owner;

    public RewardAdLoadListener(TTGameAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Logger2.e("gamesdk_TTGameAd", "loadRewardAd onError code: " + code + " message: " + message);
        TTGameAdManager.reportAdWith(owner, (byte) 21);
        ErrorReporter.report("onError-游戏激励视频", code, message);

        // The config read and the fallback load sit in a try block, so a failure there is only
        // logged and the error callback still returns normally.
        try {
            Boolean hasEnabled = GameAdUtils.getTypedAdConfigValue(
                    "",
                    "replace_rewardvideo",
                    false, boolean.class);
            if (hasEnabled) {
                TTGameAdManager.loadFullScreenAdFor(owner);
            }
        } catch (Exception e) {
            Logger2.e("gamesdk_TTGameAd", "loadRewardAd onError exception: " + e.getMessage());
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Logger2.d("gamesdk_TTGameAd", "loadRewardAd onRewardVideoAdLoad");

        // The ad goes into the cache before it is attached; RewardAdInteractionListener removes it
        // from the cache when the ad is shown.
        RewardVideoAdCache.getInstance().add(ad);
        TTGameAdManager.attachRewardVideoAdFor(owner, ad);
    }

    @Override
    public void onRewardVideoCached() {
        // This event only logs; the ad was already attached in onRewardVideoAdLoad.
        Logger2.d("gamesdk_TTGameAd", "loadRewardAd onRewardVideoCached");
    }
}
