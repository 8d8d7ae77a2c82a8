// Stand-in for the Pangle (TT) ad SDK loader: every load answers, later on the main looper, with one placeholder ad (see PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is ignored, and neither onTimeout nor onError is ever called, because every load
     * succeeds.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        MAIN.post(() -> listener.onSplashAdLoad(new PlaceholderAd.Splash(context)));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        MAIN.post(() -> {
            listener.onRewardVideoAdLoad(new PlaceholderAd.Reward(adSlot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        MAIN.post(() -> {
            listener.onFullScreenVideoAdLoad(new PlaceholderAd.FullScreen());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    /**
     * This always returns exactly one ad, whatever ad count the AdSlot asked for, whereas the SDK
     * can return up to that count.
     */
    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener) {
        // a list the caller may change, as the SDK's is
        MAIN.post(() -> listener.onNativeExpressAdLoad(
                new ArrayList<>(Collections.singletonList(new PlaceholderAd.Express(context, adSlot)))));
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        MAIN.post(() -> listener.onFeedAdLoad(Collections.singletonList(new PlaceholderAd.Feed(context))));
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        MAIN.post(() -> listener.onNativeAdLoad(Collections.singletonList(new PlaceholderAd.Feed(context))));
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }
}
