/*
 * Handles the HTTP reply for the game ad configuration: a non-empty body is parsed as JSON into a
 * CmGameAdConfig, flagged as remote, put into GameInfoCache and its raw text saved through
 * GameDataStore. Request failures are ignored, and any exception while parsing or caching is
 * logged and swallowed.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.GameDataStore;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.JsonUtils;

public final class GameAdConfigCallback implements HttpHelper.ResponseCallback {
    @Override
    public void onFailure(Throwable e) {
    }

    @Override
    public void onResponse(String response) {
        try {
            Logger2.d("gamesdk_GameData", "getGameAdConfigData got response:" + response.length());
            if (!TextUtils.isEmpty(response)) {
                CmGameAdConfig cmGameAdConfig = JsonUtils.fromJson(CmGameAdConfig.class, response);
                cmGameAdConfig.setFromRemote(true);
                GameInfoCache.cacheAdConfig(cmGameAdConfig);
                // Saving runs after caching, so an exception while parsing or caching leaves the
                // stored JSON as it was.
                GameDataStore.saveAdConfigJson(response);
            }
        } catch (Exception e) {
            Logger2.e("gamesdk_GameData", "GetGameAdConfigData error", e);
        }
    }
}
