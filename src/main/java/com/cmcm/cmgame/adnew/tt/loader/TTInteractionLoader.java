/*
 * Requests one interaction express ad. doLoadSelf builds an AdSlot and hands it to
 * loadInteractionExpressAd along with a TTInteractionAdListener, which receives the result. Unlike
 * the feed loaders, the view size comes from the global express config rather than from adParams.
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
import com.cmcm.cmgame.gamedata.GameConfig;

public class TTInteractionLoader extends BaseTTLoader {

    public TTAdNative.NativeExpressAdListener mNativeExpressAdListener = new TTInteractionAdListener(this);

    public TTInteractionLoader(@NonNull Activity activity, @NonNull AdConfig
            adConfig, @Nullable AdSource adSource, @Nullable IAdLoadListener adListener, @Nullable AdParams params) {
        super(activity, adConfig, adSource, adListener, params);
    }

    @Override
    public void doLoadSelf() {
        AdSlot adSlot = createAdSlot();
        createDefaultTTAdNative().loadInteractionExpressAd(adSlot, mNativeExpressAdListener);
    }

    @VisibleForTesting
    public AdSlot createAdSlot() {
        // The defaults of 320 by 0 dp apply only when no express config exists.
        float nativeHeight = 0;
        float nativeWidth = 320;
        // When a config exists, both of its values replace the defaults even if they are zero. For
        // example, no config requests 320 by 0, while a config of 300 by 200 requests 300 by 200.
        if (GameConfig.getExpressConfig() != null) {
            nativeWidth = GameConfig.getExpressConfig().getExpress_width();
            nativeHeight = GameConfig.getExpressConfig().getExpress_height();
        }
        // The ad count is fixed at 1 rather than taken from getLoadAdCount.
        return new AdSlot.Builder()
                .setCodeId(adId)
                // 期望模板渲染view的size，单位dp
                .setExpressViewAcceptedSize(nativeWidth, nativeHeight)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
    }

}
