/*
 * Wraps an interstitial template ad from the ByteDance SDK. onBind installs
 * ExpressInteractionAdapterLite and starts render, and that adapter sets rendered and fires the
 * bind callback on success. The ad is shown through the SDK's own interstitial call in
 * onHandleShow rather than through a view, and destroy releases the SDK ad.
 */
package com.cmcm.cmgame.ad.result;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdOperationListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * 广告结果：插屏模板广告
 */
public class ExpressAdResult extends AbstractAdResult<TTNativeExpressAd> {

    /**
     * 广告是否已经渲染
     */
    public boolean rendered;



    public ExpressAdResult(@NonNull TTNativeExpressAd ad, @NonNull AdConfig adConfig, @NonNull AdSource adSource) {
        super(ad, adConfig, adSource);
    }

    /**
     * Lets the adapter report a code through this result's report method.
     */
    public static void reportCode(ExpressAdResult item, byte code) {
        item.report(code);
    }

    public static boolean setRendered(ExpressAdResult item, boolean render) {
        item.rendered = render;
        return render;
    }

    @Override
    public void destroy() {
        super.destroy();
        if(originObj != null) {
            originObj.destroy();
        }
    }

    @Nullable
    @Override
    public View getView() {
        // No view is exposed, because the ad shows itself from the activity in onHandleShow.
        return null;
    }

    @Override
    public boolean isCallbackBindImmediately() {
        return false;
    }

    @Override
    public void onBind(@NonNull Activity activity, @Nullable AdParams adParams, @Nullable IAdOperationListener operationListener) {
        originObj.setExpressInteractionListener(new ExpressInteractionAdapterLite(this));
        // Fires the bind callback at once for an ad that rendered before this bind.
        if(rendered) {
            getAdOperationListenerProxy().onBindAdCallback(true);
        }
        originObj.render();

    }


    @Override
    public void onHandleShow(Activity activity) {
        if (originObj != null) {
            originObj.showInteractionExpressAd(activity);
        }
    }

}
