// Stand-in for the GDT (Tencent Youlianghui) ad SDK rewarded video: loads at once; showing plays a placeholder ad full screen (see PlaceholderAd).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlaceholderAd;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.MAIN.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** The ad screen needs an activity: a context that is none gets an error. */
    public void showAD() {
        if (!(context instanceof Activity)) {
            listener.onError(new AdError(4014, "no activity to show in"));
            return;
        }
        PlaceholderAd.showScreen((Activity) context, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId);
            listener.onReward(reward);
        }, listener::onADClose);
    }
}
