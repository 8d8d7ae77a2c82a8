/*
 * Background task that asks CloudConfigManager to repopulate its configuration from the file
 * cache; the reload does nothing when configuration is already in memory.
 */
package com.cmcm.cmgame.cloudconfig;

import com.cmcm.cmgame.cloudconfig.config.CloudConfigManager;
import com.cmcm.cmgame.utils.TaskExecutor;

public final class ReloadCloudConfigTask implements TaskExecutor.Task {
    @Override
    public String getName() {
        return "reloadcloudcfg";
    }

    @Override
    public void run() {
        CloudConfigManager.getInstance().reload();
    }
}
