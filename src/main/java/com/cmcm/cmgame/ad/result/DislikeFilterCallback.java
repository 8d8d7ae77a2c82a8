/*
 * Handles a choice in the dislike dialog by taking the ad view out of the banner container and
 * reporting the ad as closed to the owner's listener proxy.
 */
package com.cmcm.cmgame.ad.result;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.dislike.DislikeDialog;

/**
 * 广告dislike回调
 *
 */
public class DislikeFilterCallback implements DislikeDialog.DislikeListener {

    public final AdParams adParams;
    public final DislikeExpressAdResult owner;

    public DislikeFilterCallback(final DislikeExpressAdResult owner, final AdParams params) {
        this.owner = owner;
        this.adParams = params;
    }

    @Override
    public void onFilterSelected(final FilterWord word) {
        if (adParams != null && adParams.getBannerContainer() != null) {
            adParams.getBannerContainer().removeView(owner.getView());
        }
        owner.getAdOperationListenerProxy().onAdClosed();
    }
}
