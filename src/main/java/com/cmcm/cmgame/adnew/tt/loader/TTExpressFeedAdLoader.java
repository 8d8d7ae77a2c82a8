/*
 * Loads template-rendered feed ads. doLoadSelf builds an AdSlot and passes it to
 * loadNativeExpressAd together with a TTExpressFeedAdListener, which receives the results
 * asynchronously. That listener reads this loader's adConfig, adSource and adListener fields when
 * results arrive.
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

public class TTExpressFeedAdLoader extends BaseTTLoader {

    /**
     * Built with this, so callbacks can reach the loader's fields and loadNext.
     */
    public TTAdNative.NativeExpressAdListener mNativeExpressAdListener = new TTExpressFeedAdListener(this);

    public TTExpressFeedAdLoader(@NonNull Activity activity, @NonNull AdConfig adConfig,
            AdSource adSource,@Nullable IAdLoadListener adListener, @Nullable AdParams adParams) {
        super(activity, adConfig, adSource, adListener, adParams);
    }

    @Override
    public void doLoadSelf() {
        AdSlot adSlot = createAdSlot();
        createDefaultTTAdNative().loadNativeExpressAd(adSlot, mNativeExpressAdListener);
    }

    @VisibleForTesting
    public AdSlot createAdSlot() {
        // Uses the adParams width only if it is positive and falls back to 330 dp otherwise. For
        // example, a null adParams or a widthDp of 0 gives 330, and a widthDp of 360 gives 360.
        int expressWidth = adParams != null && adParams.getWidthDp() > 0 ? adParams.getWidthDp() : 330;
        return new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(getLoadAdCount())
                // widthDP: 期望模板渲染view的宽度，单位dp
                // heightDP: 期望模板渲染view的高度，单位dp
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(640, 330)
                .build();
    }

}
