/*
 * Wraps a template feed ad from the ByteDance SDK that carries a dislike button and places its
 * view into a banner container. onBind installs ExpressInteractionAdapter and, when the ad offers
 * filter words, a DislikeDialog with DislikeFilterCallback, then starts render. The bind callback
 * comes later from onRenderSuccess, which also sets rendered. onHandleShow attaches the rendered
 * view, and destroy releases both the base result and the SDK ad.
 */
package com.cmcm.cmgame.ad.result;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdOperationListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.dislike.DislikeDialog;

/**
 * 广告结果：信息流 、 删除按钮样式
 */
public class DislikeExpressAdResult extends AbstractAdResult<TTNativeExpressAd> {



    /**
     * 广告是否已经渲染
     */
    public boolean rendered;



    public DislikeExpressAdResult(@NonNull TTNativeExpressAd ad, @NonNull AdConfig adConfig, @NonNull AdSource adSource) {
        super(ad, adConfig, adSource);
    }


    @Override
    public void destroy() {
        super.destroy();
        if (originObj != null) {
            originObj.destroy();
        }
    }

    @Nullable
    @Override
    public View getView() {
        return originObj != null ? originObj.getExpressAdView() : null;
    }

    @Override
    public boolean isCallbackBindImmediately() {
        // False because the bind callback is delivered later, either from onRenderSuccess or from
        // the rendered check in onBind.
        return false;
    }

    @Override
    public void onBind(@NonNull final Activity activity, @Nullable final AdParams adParams, @Nullable IAdOperationListener operationListener) {
        originObj.setExpressInteractionListener(new ExpressInteractionAdapter(this));

        DislikeInfo dislikeInfo = originObj.getDislikeInfo();
        // With no filter words, no dislike dialog is set, and the ad is still rendered below.
        if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
            DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo.getFilterWords());
            dislikeDialog.setDislikeListener(new DislikeFilterCallback(this, adParams));
            originObj.setDislikeDialog(dislikeDialog);
        }

        // Covers an ad that already rendered before this bind by reporting success straight away,
        // before render is requested again.
        if (rendered) {
            getAdOperationListenerProxy().onBindAdCallback(true);
        }
        originObj.render();
    }

    @Override
    public void onHandleShow(Activity activity) {
        View adView = getView();
        if (adView == null) {
            return;
        }
        ViewParent parent = adView.getParent();
        // A view that already has a parent is left alone, since Android throws when a parented
        // view is added again. Nothing is shown when no banner container is given.
        if (parent == null && adParams != null && adParams.getBannerContainer() != null) {
            adParams.getBannerContainer().addView(adView);
        }
    }

    /**
     * Sets the flag on the given result and returns the value passed in.
     */
    public static boolean setRendered(DislikeExpressAdResult item, boolean render) {
        item.rendered = render;
        return render;
    }
}
