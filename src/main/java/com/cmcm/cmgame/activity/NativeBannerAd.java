/*
 * Loads one native ad at a time through TTAdNative and binds it into an inflated feed-ad layout
 * inside a container that must be set first. show uses a loaded ad once and at once starts the
 * next load, so each show gets a fresh ad; without a loaded ad it only starts a load and reports
 * false. Load errors, shows and clicks are reported with the game name and code id, and shows and
 * clicks also go to GameAdUtils.onAdAction.
 */
package com.cmcm.cmgame.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.GameAdUtils;

import java.util.List;

/**
 * The game screen's self-rendered banner: a native ad bound into the feed-ad layout in the banner
 * container. The host's IGameAdCallback hears its shows and clicks as ad type 2.
 */
public class NativeBannerAd implements TTAdNative.NativeAdListener, TTNativeAd.AdInteractionListener {
    private ViewGroup container;
    private TTAdNative adNative;
    private TTNativeAd nativeAd;
    private String codeId;
    private String gameName;
    private String gameId;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * The ids are stored even when codeId is empty so show's retry reuses them; an empty codeId
     * loads nothing.
     */
    public void loadAd(String codeId, String gameName, String gameId) {
        this.codeId = codeId;
        this.gameName = gameName;
        this.gameId = gameId;
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        // Created once and reused; if creation throws, the error is reported and this load
        // dropped, and the next load tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppUtils2.getAppContext());
            } catch (Exception e) {
                ErrorReporter.report("createAdNative-原生banner", 0, e.getMessage());
                return;
            }
        }
        // Asks for a single ad with a 640x100 image; the result comes back in onNativeAdLoad or
        // onError.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(1)
                .setImageAcceptedSize(640, 100)
                .setAdCount(1)
                .build();
        adNative.loadNativeAd(adSlot, this);
    }

    /**
     * Shows the loaded ad in the container; without one it starts a load and returns false.
     */
    public boolean show() {
        if (container == null) {
            return false;
        }
        if (nativeAd == null) {
            loadAd(codeId, gameName, gameId);
            return false;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, container, false);
        ImageView image = view.findViewById(R.id.cmgame_sdk_flow_ad_image);
        // Without images the layout's own image view is left as inflated.
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            ImageLoader.loadImage(container.getContext(), nativeAd.getImageList().get(0).getImageUrl(), image);
        }
        ((TextView) view.findViewById(R.id.cmgame_sdk_ad_title)).setText(nativeAd.getTitle());
        ((TextView) view.findViewById(R.id.cmgame_sdk_ad_desc)).setText(nativeAd.getDescription());
        ((ImageView) view.findViewById(R.id.cmgame_sdk_ad_logo)).setImageBitmap(nativeAd.getAdLogo());
        // Replaces any banner shown before.
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        // The ad's show and click callbacks come back to this object.
        nativeAd.registerViewForInteraction(container, view, this);
        // Cleared so one ad is never bound twice.
        nativeAd = null;
        // the next show gets a fresh ad
        loadAd(codeId, gameName, gameId);
        return true;
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void release() {
        // A later show goes through loadAd, which creates adNative again.
        adNative = null;
        nativeAd = null;
    }

    private void report(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, codeId, "", action, "原生banner", gameName, "原生banner", "穿山甲");
    }

    @Override
    public void onError(int code, String message) {
        Logger2.info("gamesdk_NativeBanner", "loadAd onError code: " + code + " message: " + message);
        report((byte) 21);
        ErrorReporter.report("onError-原生banner", code, message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        // Only the first ad is kept; an empty or null list leaves any earlier ad in place.
        if (ads != null && !ads.isEmpty()) {
            nativeAd = ads.get(0);
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        report((byte) 2);
        GameAdUtils.onAdAction(gameId, 2, 2);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Creative clicks are reported the same as plain clicks.
        onAdClicked(view, ad);
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        report((byte) 1);
        GameAdUtils.onAdAction(gameId, 2, 1);
    }
}
