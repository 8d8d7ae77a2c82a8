package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.FileHelper;

import java.io.File;

/**
 * Keeps the last ad config the server sent, for the next start.
 */
public final class GameDataStore {
    private static final String AD_CONFIG_FILE = "cmgamesdk_ad_config.json";

    private GameDataStore() {
    }

    static String adConfigPath() {
        File dir = FileHelper.getDir(AppUtils2.getCacheRoot());
        return dir != null ? new File(dir, AD_CONFIG_FILE).getPath() : null;
    }

    public static void saveAdConfigJson(String json) {
        FileHelper.writeFile(adConfigPath(), json);
    }
}
