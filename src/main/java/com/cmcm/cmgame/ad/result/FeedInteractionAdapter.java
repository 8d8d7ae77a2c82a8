/*
 * Forwards feed ad events from the ByteDance SDK to its FeedAdResult's listener proxy, reporting a
 * plain click and a creative click alike as onAdClicked and a show as onAdShowed.
 */
package com.cmcm.cmgame.ad.result;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * 信息流广告interactionListener
 *
 */

public class FeedInteractionAdapter implements TTNativeAd.AdInteractionListener {

    public final FeedAdResult owner;

    public FeedInteractionAdapter(final FeedAdResult owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(final View view, final TTNativeAd ttNativeAd) {
        owner.getAdOperationListenerProxy().onAdClicked();
    }

    @Override
    public void onAdCreativeClick(final View view, final TTNativeAd ttNativeAd) {
        owner.getAdOperationListenerProxy().onAdClicked();
    }

    @Override
    public void onAdShow(final TTNativeAd ttNativeAd) {
        owner.getAdOperationListenerProxy().onAdShowed();
    }
}
