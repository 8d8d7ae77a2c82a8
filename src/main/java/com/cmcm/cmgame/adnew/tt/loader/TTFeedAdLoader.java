/*
 * Requests native feed ads. doLoadSelf builds an AdSlot and passes it with a TTFeedAdListener to
 * loadFeedAd, which reports back asynchronously to that listener. The ad count comes from
 * getLoadAdCount, and the slot also carries an image size and reward name and amount settings.
 */
package com.cmcm.cmgame.adnew.tt.loader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.source.AdSource;

public class TTFeedAdLoader extends BaseTTLoader {

    /**
     * Created with this, so the listener reads adConfig, adSource and adListener from this loader
     * and can call its loadNext.
     */
    public TTAdNative.FeedAdListener mFeedAdListener = new TTFeedAdListener(this);

    public TTFeedAdLoader(@NonNull Activity activity, @NonNull AdConfig adConfig,
            AdSource adSource, @Nullable IAdLoadListener adListener, @Nullable AdParams adParams) {
        super(activity, adConfig, adSource, adListener, adParams);
    }

    @Override
    public void doLoadSelf() {
        AdSlot adSlot = createAdSlot();
        createDefaultTTAdNative().loadFeedAd(adSlot, mFeedAdListener);
    }

    @VisibleForTesting
    public AdSlot createAdSlot() {
        // Same width rule as the express feed loader: the adParams width if it is positive, else
        // 330 dp. For example, a widthDp of -1 gives 330.
        int expressWidth = adParams != null && adParams.getWidthDp() > 0 ? adParams.getWidthDp() : 330;
        return new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(getLoadAdCount())
                // 期望模板渲染view的size，单位dp
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                // 激励奖励的名称
                .setRewardName("金币")
                // 激励奖励的数量
                .setRewardAmount(3)

                .build();
    }

}
