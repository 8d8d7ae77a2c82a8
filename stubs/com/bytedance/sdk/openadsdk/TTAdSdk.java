// Stand-in for the Pangle (TT) ad SDK entry point: init always succeeds; the manager it hands out serves placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager sAdManager;

    private TTAdSdk() {
    }

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
        return sAdManager;
    }

    /**
     * Null until init has run.
     */
    public static synchronized TTAdManager getAdManager() {
        return sAdManager;
    }
}
