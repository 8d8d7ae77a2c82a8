/*
 * Gives the Singleton base a new RewardVideoAdCache each time create is called.
 */
package com.cmcm.cmgame.ad.cache;

import com.cmcm.cmgame.utils.Singleton;

public final class RewardVideoAdFactory extends Singleton<RewardVideoAdCache> {

    @Override
    public RewardVideoAdCache create() {
        return new RewardVideoAdCache();
    }

}
