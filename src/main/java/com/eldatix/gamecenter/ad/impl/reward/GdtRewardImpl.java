/*
 * Loads a GDT reward video for the ids in AdParam and relays the SDK's callbacks to an
 * AdLoadListener. requestAD builds the RewardVideoAD, stores it in mRewardVideoAD and starts
 * loadAD. Once the video is cached, the callback shows it at once and reports success. Click,
 * show, completion, close and error events are forwarded, while the load, expose and reward
 * callbacks do nothing.
 */
package com.eldatix.gamecenter.ad.impl.reward;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

import java.util.Map;

public class GdtRewardImpl implements AdInterface<RewardVideoAD> {

    public RewardVideoAD mRewardVideoAD;

    @Override
    public void requestAD(@NonNull AdParam param, @NonNull final AdLoadListener listener) {
        // The field is assigned before loadAD runs, so the null check in onVideoCached sees this
        // same instance.
        mRewardVideoAD = new RewardVideoAD(param.getContext(), param.getAppId(), param.getAdCodeId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {
                // show the video as soon as it is cached
                if(mRewardVideoAD != null){
                    mRewardVideoAD.showAD();
                }
                // Success carries null because no view is produced, and it fires even when showAD
                // was skipped.
                listener.loadAdSuccess(null);
            }

            @Override
            public void onADShow() {
                listener.onAdShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map map) {

            }

            @Override
            public void onADClick() {
                listener.onAdClick();
            }

            @Override
            public void onVideoComplete() {
                // The end of the video is reported as onAdDismiss, apart from onADClose below.
                listener.onAdDismiss();
            }

            @Override
            public void onADClose() {
                listener.onADClose();
            }

            @Override
            public void onError(AdError adError) {
                // The numeric code is passed on as text, so 100 becomes "100".
                listener.loadAdError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }
        });
        mRewardVideoAD.loadAD();
    }

    @Override
    public RewardVideoAD getAdEntity() {
        return mRewardVideoAD;
    }
}
