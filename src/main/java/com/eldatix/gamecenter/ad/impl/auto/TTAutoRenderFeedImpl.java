/*
 * Loads one feed ad through the TT SDK and reports success only after the SDK has rendered it as a
 * view. requestAD stores the listener and then keeps the first returned TTFeedAd in mTTFeedAd. The
 * registration methods and getAdEntity all work on that field, so they do nothing or return null
 * until a feed ad has been received, and again after destroy. Clicks and exposures from registered
 * views go to the stored listener, and video events go to a separate FeedAdVideoListener.
 */
package com.eldatix.gamecenter.ad.impl.auto;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.listener.FeedAdVideoListener;
import com.eldatix.gamecenter.ad.model.AdParam;

import java.util.List;

public class TTAutoRenderFeedImpl implements AdInterface<TTFeedAd> {
    /**
     * Set in onFeedAdLoad before rendering and cleared by destroy; null means no ad is held.
     */
    public TTFeedAd mTTFeedAd;
    /**
     * The interaction callbacks read this field when an event fires, so a later requestAD also
     * redirects clicks and shows from views registered earlier to the new listener.
     */
    public AdLoadListener mAdLoadListener;

    /**
     * Clearing the field makes a second call a no-op and makes the later registration calls return
     * early.
     */
    @Override
    public void destroy() {
        if (mTTFeedAd != null) {
            mTTFeedAd.destroy();
            mTTFeedAd = null;
        }
    }

    @Override
    public TTFeedAd getAdEntity() {
        return mTTFeedAd;
    }

    /**
     * Only works after a feed ad has been received; otherwise it returns without registering
     * anything. Each SDK video event maps to one listener method, and the ad argument is dropped.
     */
    public void registerVideoListener(@NonNull FeedAdVideoListener listener) {
        if (mTTFeedAd == null) {
            return;
        }
        mTTFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ttFeedAd) {
                listener.onVideoLoad();
            }

            @Override
            public void onVideoError(int i, int i1) {
                // The first error value is passed through unchanged and the second is turned into
                // a string, so 5 and 12 become 5 and "12".
                listener.onVideoError(i, String.valueOf(i1));
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                listener.onVideoAdStartPlay();
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                listener.onVideoPaused();
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                listener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgressUpdate(long duration, long currentPosition) {
                listener.onProgressUpdate(duration, currentPosition);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                listener.onVideoAdComplete();
            }
        });
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull View clickView) {
        if (mTTFeedAd == null) {
            return;
        }
        // Plain clicks and creative clicks both become onAdClick, so the listener cannot tell them
        // apart.
        mTTFeedAd.registerViewForInteraction(container, clickView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdShow();
                }
            }
        });
    }

    /**
     * Forwards events the same way as the single-view overload, but takes separate click and
     * creative view lists.
     */
    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @NonNull List<View> creativeViews) {
        if (mTTFeedAd == null) {
            return;
        }
        mTTFeedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onAdShow();
                }
            }
        });
    }

    @Override
    public void requestAD(@NonNull AdParam adParam, @NonNull AdLoadListener listener) {
        // Without an SDK manager the request fails at once with "-1", and the listener is not
        // stored.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager != null) {
            TTAdNative ttAdNative = ttAdManager.createAdNative(adParam.getContext());
            this.mAdLoadListener = listener;
            // Requests a single ad with 640 by 320 images (a 2:1 ratio) and an express view of the
            // caller's width and height.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParam.getAdCodeId())
                    .setAdCount(1)
                    .setImageAcceptedSize(640, 320)
                    .supportRenderControl()
                    .setExpressViewAcceptedSize(adParam.getWidth(), adParam.getHeight())
                    .build();
            ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // SDK error codes reach the listener as decimal strings, so a code of 123
                    // becomes "123".
                    listener.loadAdError(String.valueOf(code), msg);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    // A null or empty list fails with the same "-1" code used when the SDK is not
                    // initialized.
                    if (list == null || list.size() == 0) {
                        listener.loadAdError("-1", "TT auto render TTFeedAd list is null.");
                        return;
                    }

                    TTFeedAd ttFeedAd = list.get(0);
                    // The ad is stored before rendering, so getAdEntity and the registration
                    // methods already work when success is reported.
                    mTTFeedAd = ttFeedAd;
                    // Success comes from the render callback and carries the rendered view, not
                    // from the arrival of the ad data. The listener is attached before render() so
                    // it is in place when rendering ends.
                    ttFeedAd.setExpressRenderListener((view, width, height, isExpress) -> listener.loadAdSuccess(view));
                    ttFeedAd.render();
                }
            });
        } else {
            listener.loadAdError("-1", "TT sdk not init.");
        }
    }
}
