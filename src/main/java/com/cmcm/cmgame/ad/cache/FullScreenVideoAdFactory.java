/*
 * Gives the Singleton base a new FullScreenVideoAdCache each time create is called.
 */
package com.cmcm.cmgame.ad.cache;

import com.cmcm.cmgame.utils.Singleton;

public final class FullScreenVideoAdFactory extends Singleton<FullScreenVideoAdCache> {

    @Override
    public FullScreenVideoAdCache create() {
        return new FullScreenVideoAdCache();
    }

}
