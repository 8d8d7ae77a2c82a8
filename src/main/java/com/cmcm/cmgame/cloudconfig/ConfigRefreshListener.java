/*
 * Marks the cloud config cache fresh after an update: only a successful update with at least one
 * entry stores the current time under the loader's cache key. It always returns true.
 */
package com.cmcm.cmgame.cloudconfig;

import com.cmcm.cmgame.cloudconfig.provider.ConfigListener;
import com.cmcm.cmgame.utils.PreferencesUtils;

public final class ConfigRefreshListener implements ConfigListener {
    @Override
    public boolean onUpdate(int total, boolean succ) {
        if (total > 0 && succ) {
            long cur = System.currentTimeMillis();
            PreferencesUtils.putLong(CloudConfigLoader.getCacheKey(), cur);
        }
        return true;
    }
}
