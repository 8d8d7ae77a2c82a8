// Stand-in for the Pangle (TT) ad SDK feed ad type (the stand-in delivers a placeholder, see PlaceholderAd).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {

    void setVideoAdListener(VideoAdListener listener);

    void setExpressRenderListener(ExpressRenderListener listener);

    void render();

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
