/*
 * Cache for loaded reward video ads, using TimedObjectCache's size limit and expiry. getInstance
 * delegates to the shared RewardVideoAdFactory, whose create method builds a new cache.
 */
package com.cmcm.cmgame.ad.cache;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.utils.Singleton;

public class RewardVideoAdCache extends TimedObjectCache<TTRewardVideoAd> {

    public static final Singleton<RewardVideoAdCache> FACTORY = new RewardVideoAdFactory();

    public RewardVideoAdCache() {
    }

    // The factory argument is not used.
    public RewardVideoAdCache(RewardVideoAdFactory factory) {
        this();
    }

    public static RewardVideoAdCache getInstance() {
        return FACTORY.get();
    }
}
