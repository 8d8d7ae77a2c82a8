/*
 * Caches ad views per ad code so that a preloaded ad can be handed out and reused. putViewCache
 * stores the latest view in preloadViews, and getViewCache records it in usedViews on its first
 * fetch. adInterfaceCache maps each view to the ad object whose destroy runs when that view is
 * replaced or released. A newer preload replaces the view in use on the next fetch.
 */
package com.eldatix.gamecenter.ad.impl;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Objects;

public final class AdPoolHelper {

    /**
     * Holder is initialized on the first call to get(), which creates the single instance lazily
     * without explicit locking.
     */
    public static class Holder {
        public static final AdPoolHelper AD_POOL_HELPER = new AdPoolHelper();
    }

    public final HashMap<String, View> preloadViews = new HashMap<>();
    public final HashMap<String, View> usedViews = new HashMap<>();
    public final HashMap<View, AdInterface<?>> adInterfaceCache = new HashMap<>();

    private AdPoolHelper() {
    }

    public static AdPoolHelper get() {
        return Holder.AD_POOL_HELPER;
    }

    private AdInterface<?> getAdInterface(View view) {
        if (view == null) {
            return null;
        }
        return adInterfaceCache.get(view);
    }

    private void putAdInterface(View view, AdInterface<?> ad) {
        if (view == null || ad == null) {
            return;
        }
        AdInterface<?> oldAddInterface = adInterfaceCache.get(view);
        if (oldAddInterface != null) {
            oldAddInterface.destroy();
        }
        adInterfaceCache.put(view, ad);
    }

    /**
     * Returns the view for adCode, or null if none is cached. Example: after putViewCache stores
     * A, the first call records A as used and returns it. A second call detaches A from its parent
     * and returns it again. After putViewCache stores B, the next call destroys and drops A, then
     * records and returns B.
     */
    public View getViewCache(@NonNull String adCode) {
        View usedView = usedViews.get(adCode);
        View preloadedView = preloadViews.get(adCode);
        if (usedView != null && preloadedView != null && !Objects.equals(usedView, preloadedView)) {
            ViewGroup usedParent = (ViewGroup) usedView.getParent();
            if (usedParent != null) {
                usedParent.removeView(usedView);
            }
            AdInterface<?> adInterface = getAdInterface(usedView);
            if (adInterface != null) {
                adInterface.destroy();
                adInterfaceCache.remove(usedView);
            }
            usedViews.remove(adCode);
            usedView = null;
        }
        if (usedView != null) {
            ViewGroup parent = (ViewGroup) usedView.getParent();
            if (parent != null) {
                parent.removeView(usedView);
            }
            return usedView;
        }
        if (preloadedView != null) {
            //第一次取值时将广告存储到临时变量中
            usedViews.put(adCode, preloadedView);
        }
        return preloadedView;
    }

    /**
     * An empty adCode or a null adView leaves every map untouched, so in those cases adInterface
     * is not stored.
     */
    public void putViewCache(String adCode, View adView, AdInterface<?> adInterface) {
        if (TextUtils.isEmpty(adCode)) {
            return;
        }
        if (adView != null) {
            View oldView = preloadViews.put(adCode, adView);
            // A replaced preload view is destroyed only when it is a different view and not the
            // one in use; the in-use view is cleaned up later by getViewCache or
            // releaseSpecifyPageAd.
            if (oldView != null && !Objects.equals(oldView, adView)
                    && !Objects.equals(oldView, usedViews.get(adCode))) {
                AdInterface<?> oldAd = adInterfaceCache.remove(oldView);
                if (oldAd != null) {
                    oldAd.destroy();
                }
            }
            putAdInterface(adView, adInterface);
        }
    }

    /**
     * Destroys and forgets the in-use view for adCode. The preload entry is dropped only if it is
     * that same view, so a newer preload survives.
     */
    public void releaseSpecifyPageAd(@NonNull String adCode) {
        View usedView = usedViews.get(adCode);
        if (usedView == null) {
            return;
        }
        AdInterface<?> adInterface = getAdInterface(usedView);
        if (adInterface != null) {
            adInterface.destroy();
            adInterfaceCache.remove(usedView);
        }
        usedViews.remove(adCode);
        if (Objects.equals(preloadViews.get(adCode), usedView)) {
            preloadViews.remove(adCode);
        }
    }

    /**
     * Calls destroy on the ad object of every cached view, then clears all three maps.
     */
    public void removeAllAdViews() {
        for (View view : usedViews.values()) {
            AdInterface<?> adInterface = getAdInterface(view);
            if (adInterface != null) {
                adInterface.destroy();
            }
        }
        for (View view : preloadViews.values()) {
            AdInterface<?> adInterface = getAdInterface(view);
            if (adInterface != null) {
                adInterface.destroy();
            }
        }
        usedViews.clear();
        preloadViews.clear();
        adInterfaceCache.clear();
    }

    /**
     * Only detaches the in-use view from its parent; the maps and the ad object stay in place, so
     * the view can be reused.
     */
    public void removeParentContainerFromUsed(@NonNull String adCode) {
        View usedView = usedViews.get(adCode);
        if (usedView == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) (usedView.getParent());
        if (vg != null) {
            vg.removeView(usedView);
        }
    }

}
