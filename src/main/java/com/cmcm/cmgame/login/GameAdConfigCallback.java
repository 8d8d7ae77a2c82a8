package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.GameDataStore;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.JsonUtils;

/**
 * Errors are ignored, so any cached ad config stays as it was.
 */
public final class GameAdConfigCallback implements HttpHelper.ResponseCallback {
    @Override
    public void onFailure(Throwable th) {
    }

    @Override
    public void onResponse(String str) {
        try {
            // A null body throws here, and the catch below logs it.
            Logger2.d("gamesdk_GameData", "getGameAdConfigData got response:" + str.length());
            if (!TextUtils.isEmpty(str)) {
                // If parsing throws, nothing is cached or saved. The memory cache and the stored
                // JSON are only updated together.
                CmGameAdConfig cmGameAdConfig = JsonUtils.fromJson(CmGameAdConfig.class, str);
                cmGameAdConfig.setFromRemote(true);
                GameInfoCache.cacheAdConfig(cmGameAdConfig);
                GameDataStore.saveAdConfigJson(str);
            }
        } catch (Exception e) {
            Logger2.e("gamesdk_GameData", "GetGameAdConfigData error", e);
        }
    }
}
