/*
 * Receives playback events of a reward video ad for a TTGameAdManager and turns them into action
 * reports, GameAdUtils calls with category 1, and calls on the manager's RewardAdListener when one
 * is set. The rewarded and clicked flags hold per-show state: onAdShow resets both, onRewardVerify
 * and onVideoComplete set rewarded, and the first bar click sets clicked. On close, the listener
 * detaches itself from the ad, clears the manager's ad and asks the manager to load the next
 * reward ad.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.cache.RewardVideoAdCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.GameAdUtils;

public class RewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * rewarded decides whether a close also takes the play-complete path; clicked limits action 5
     * to the first click of a show.
     */
    public boolean rewarded;
    public boolean clicked;
    public final TTGameAdManager rewardAdController;

    public RewardAdInteractionListener(TTGameAdManager rewardAdController) {
        this.rewardAdController = rewardAdController;
        rewarded = false;
        clicked = false;
    }

    @Override
    public void onAdClose() {

        // The clear flag is read only from H5GameActivity; with any other activity it counts as
        // false.
        boolean clearTTRewardFlag = false;
        if (TTGameAdManager.getActivity(rewardAdController) instanceof H5GameActivity) {
            clearTTRewardFlag = ((H5GameActivity) TTGameAdManager.getActivity(rewardAdController)).getClearTTRewardFlag();
        }
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd onAdClose clearTTRewardFlag: " + clearTTRewardFlag);
        GameAdUtils.onAdAction(rewardAdController.gameId, 1, 3);
        // With the flag set, the close reports 29 and resets the flag, so only one close is
        // handled this way; the listener receives onAdClose only.
        if (clearTTRewardFlag) {
            ((H5GameActivity) TTGameAdManager.getActivity(rewardAdController)).setClearTTRewardFlag(false);
            TTGameAdManager.reportAdWith(rewardAdController, (byte) 29);

            if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
                TTGameAdManager.getRewardAdListener(rewardAdController).onAdClose();
            }
        } else {
            TTGameAdManager.reportAdWith(rewardAdController, (byte) 20);
            if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
                TTGameAdManager.getRewardAdListener(rewardAdController).onAdClose();
            }
            // Without a reward in this show, the close also reports 27 and calls onAdPlayComplete.
            // For example, skipping early reports 25, then the close reports 20 and 27 and the
            // listener gets onAdClose followed by onAdPlayComplete.
            if (!rewarded) {
                TTGameAdManager.reportAdWith(rewardAdController, (byte) 27);
                if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
                    TTGameAdManager.getRewardAdListener(rewardAdController).onAdPlayComplete();
                }
            }
        }
        // The listener is detached before the ad is dropped, so later events of the old ad no
        // longer reach it.
        if (TTGameAdManager.getRewardVideoAd(rewardAdController) != null) {
            TTGameAdManager.getRewardVideoAd(rewardAdController).setRewardAdInteractionListener(null);
            TTGameAdManager.setRewardVideoAd(rewardAdController, null);
        }

        // 视频播放完关闭后，预加载下一条广告
        rewardAdController.loadRewardAd();
    }

    @Override
    public void onAdShow() {
        // Resetting here keeps values from an earlier show through this listener from carrying
        // over.
        rewarded = false;
        clicked = false;
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd show mRewardVideoADId: " + TTGameAdManager.getRewardVideoAdId(rewardAdController));
        TTGameAdManager.reportAdWith(rewardAdController, (byte) 1);
        GameAdUtils.onAdAction(rewardAdController.gameId, 1, 1);
        if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
            TTGameAdManager.getRewardAdListener(rewardAdController).onAdShow();
        }
        // The shown ad is removed from RewardVideoAdCache, where RewardAdLoadListener adds each
        // loaded ad.
        RewardVideoAdCache.getInstance().remove(TTGameAdManager.getRewardVideoAd(rewardAdController));
    }

    @Override
    public void onAdVideoBarClick() {
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd onAdVideoBarClick");
        // Action 5 is sent only on the first click of a show, and action 2 on every click; two
        // clicks report 5, 2, 2.
        if (!clicked) {
            TTGameAdManager.reportAdWith(rewardAdController, (byte) 5);
        }
        clicked = true;
        TTGameAdManager.reportAdWith(rewardAdController, (byte) 2);
        GameAdUtils.onAdAction(rewardAdController.gameId, 1, 2);
        if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
            TTGameAdManager.getRewardAdListener(rewardAdController).onAdClick();
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
        // Any call marks the show rewarded, whatever rewardVerify is.
        rewarded = true;
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd onRewardVerify verify: " + rewardVerify + " amount: " + rewardAmount + " name: " + msg);
        TTGameAdManager.reportAdWith(rewardAdController, (byte) 23);
    }

    @Override
    public void onSkippedVideo() {
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd has onSkippedVideo");
        TTGameAdManager.reportAdWith(rewardAdController, (byte) 25);
        GameAdUtils.onAdAction(rewardAdController.gameId, 1, 4);
        if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
            TTGameAdManager.getRewardAdListener(rewardAdController).onSkippedVideo();
        }
    }

    @Override
    public void onVideoComplete() {
        // Completion also counts as rewarded, so a close after it skips the 27 path.
        rewarded = true;
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd onVideoComplete");
        TTGameAdManager.reportAdWith(rewardAdController, (byte) 22);
        if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
            TTGameAdManager.getRewardAdListener(rewardAdController).onAdPlayComplete();
        }
    }

    @Override
    public void onVideoError() {
        Logger2.d("gamesdk_TTGameAd", "rewardVideoAd onVideoError");
        TTGameAdManager.reportAdWith(rewardAdController, (byte) 26);
        if (TTGameAdManager.getRewardAdListener(rewardAdController) != null) {
            TTGameAdManager.getRewardAdListener(rewardAdController).onAdError();
        }
    }
}
