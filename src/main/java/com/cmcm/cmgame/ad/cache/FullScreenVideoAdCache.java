/*
 * Cache for loaded full-screen video ads, using TimedObjectCache's size limit and expiry.
 * getInstance delegates to the shared FullScreenVideoAdFactory, whose create method builds a new
 * cache.
 */
package com.cmcm.cmgame.ad.cache;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.utils.Singleton;

public class FullScreenVideoAdCache extends TimedObjectCache<TTFullScreenVideoAd> {

    public static final Singleton<FullScreenVideoAdCache> FACTORY = new FullScreenVideoAdFactory();

    public FullScreenVideoAdCache() {
    }

    // The factory argument is not used.
    public FullScreenVideoAdCache(FullScreenVideoAdFactory factory) {
        this();
    }

    public static FullScreenVideoAdCache getInstance() {
        return FACTORY.get();
    }

}
