// Stand-in for the Pangle (TT) ad SDK's ads: every load answers with a plain solid view with the word "Ad"; no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * The placeholder ad and the ad types built on it. Show callbacks fire once the view is on a
 * window, click callbacks on a tap, video callbacks while it is shown (a video "plays" for
 * {@link #PLAY_MILLIS}), close callbacks when its screen is closed.
 */
final class PlaceholderAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a splash stays up and a video plays. */
    static final long PLAY_MILLIS = 5000;
    private static final int COLOR = 0xFF3949AB;

    private PlaceholderAd() {
    }

    /** A solid view with the word "Ad": onShow runs (posted) the first time it is on a window. */
    static View view(Context context, Runnable onShow, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLOR);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        whenShown(view, onShow);
        view.setOnClickListener(onClick);
        return view;
    }

    static void whenShown(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            MAIN.post(onShow);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows the view full screen over the activity, as the SDK's own ad screen; onClose runs when it is closed. */
    static Dialog screen(Activity activity, View content, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A full-screen video (rewarded or not): played when shown, skipped when closed early. */
    abstract static class Video {
        private boolean complete;

        abstract void onShow();

        abstract void onClick();

        abstract void onComplete();

        abstract void onSkip();

        abstract void onClose();

        final void show(Activity activity) {
            View view = view(activity, () -> {
                onShow();
                // The play time is fixed at PLAY_MILLIS and no close button is drawn, so closing
                // the screen early, for example with Back, counts as a skip.
                MAIN.postDelayed(() -> {
                    if (!complete) {
                        complete = true;
                        onComplete();
                    }
                }, PLAY_MILLIS);
            }, v -> onClick());
            screen(activity, view, () -> {
                if (!complete) {
                    complete = true;
                    onSkip();
                }
                onClose();
            });
        }
    }

    /**
     * No skip button is drawn, so the splash ends only with onAdTimeOver after PLAY_MILLIS, and a
     * tap just calls onAdClicked, whereas the SDK also opens the landing page.
     */
    static final class Splash implements TTSplashAd {
        private final View view;
        private AdInteractionListener listener;

        Splash(Context context) {
            view = view(context, this::shown, v -> {
                if (listener != null) listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
            });
        }

        private void shown() {
            if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
            MAIN.postDelayed(() -> {
                if (listener != null) listener.onAdTimeOver();
            }, PLAY_MILLIS);
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** Banner, template feed and interstitial (express) ads. */
    static final class Express implements TTNativeExpressAd {
        private final View view;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;

        Express(Context context, AdSlot slot) {
            this.slot = slot;
            view = view(context, this::shown, v -> {
                if (listener != null) listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
            });
        }

        private void shown() {
            if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
        }

        @Override
        public void render() {
            // Rendering here always succeeds and reports the size asked for in the AdSlot, whereas
            // the SDK can report a render failure instead.
            MAIN.post(() -> {
                if (listener != null) listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            });
        }

        @Override
        public void destroy() {
            detach(view);
            listener = null;
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * This is ignored because the placeholder has neither a close control nor a dislike
         * dialog, both of which the SDK's express ads show.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public void setDislikeDialog(Dialog dislikeDialog) {
        }

        /**
         * This is ignored, so the placeholder never rotates to another ad, whereas the SDK's
         * carousel switches ads at this interval.
         */
        @Override
        public void setSlideIntervalTime(int intervalTime) {
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            detach(view);
            screen(activity, view, () -> {
                if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
            });
        }

        @Override
        public DislikeInfo getDislikeInfo() {
            // The list of dislike reasons is always empty, whereas the SDK fills in the ad's own
            // reasons.
            return Collections::emptyList;
        }
    }

    /** A self-rendered (feed) ad: a video whose view is the placeholder. */
    static final class Feed implements TTFeedAd {
        private final View view;
        private VideoAdListener videoListener;
        private ExpressRenderListener renderListener;

        Feed(Context context) {
            view = view(context, this::play, null);
        }

        private void play() {
            if (videoListener == null) return;
            videoListener.onVideoLoad(this);
            videoListener.onVideoAdStartPlay(this);
            MAIN.postDelayed(() -> {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(PLAY_MILLIS, PLAY_MILLIS);
                    videoListener.onVideoAdComplete(this);
                }
            }, PLAY_MILLIS);
        }

        @Override
        public String getTitle() {
            return "Ad";
        }

        @Override
        public String getDescription() {
            return "Ad";
        }

        /**
         * No icon, image list or logo is provided, so callers get null or an empty list where the
         * SDK returns the ad's images.
         */
        @Override
        public TTImage getIcon() {
            return null;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.emptyList();
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        }

        @Override
        public int getImageMode() {
            return TTAdConstant.IMAGE_MODE_VIDEO;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            registerViewForInteraction(container, Collections.singletonList(clickView), Collections.emptyList(), listener);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            for (View v : clickViews) {
                v.setOnClickListener(c -> listener.onAdClicked(c, this));
            }
            for (View v : creativeViews) {
                v.setOnClickListener(c -> listener.onAdCreativeClick(c, this));
            }
            whenShown(container, () -> listener.onAdShow(this));
        }

        @Override
        public void destroy() {
            detach(view);
            videoListener = null;
        }

        @Override
        public void setVideoAdListener(VideoAdListener listener) {
            this.videoListener = listener;
        }

        @Override
        public void setExpressRenderListener(ExpressRenderListener listener) {
            this.renderListener = listener;
        }

        @Override
        public void render() {
            MAIN.post(() -> {
                if (renderListener != null) renderListener.onRenderSuccess(view, -1, -1, false);
            });
        }
    }

    static final class Reward implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        Reward(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            new Video() {
                void onShow() { l.onAdShow(); }
                void onClick() { l.onAdVideoBarClick(); }
                void onComplete() {
                    l.onVideoComplete();
                    // The reward is always marked as verified, with error code 0 and an empty
                    // message, once play ends and without the server check the SDK makes.
                    l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                }
                void onSkip() { l.onSkippedVideo(); }
                void onClose() { l.onAdClose(); }
            }.show(activity);
        }
    }

    static final class FullScreen implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) return;
            new Video() {
                void onShow() { l.onAdShow(); }
                void onClick() { l.onAdVideoBarClick(); }
                void onComplete() { l.onVideoComplete(); }
                void onSkip() { l.onSkippedVideo(); }
                void onClose() { l.onAdClose(); }
            }.show(activity);
        }
    }
}
