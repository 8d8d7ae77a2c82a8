package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.utils.FileHelper;
import com.cmcm.cmgame.utils.JsonUtils;

/**
 * The ad config saved by GameDataStore; null when none was saved.
 */
public final class AdConfigLoader {
    private AdConfigLoader() {
    }

    public static CmGameAdConfig loadAdConfig() {
        String json = FileHelper.readFile(GameDataStore.adConfigPath());
        return json != null ? JsonUtils.fromJson(CmGameAdConfig.class, json) : null;
    }
}
