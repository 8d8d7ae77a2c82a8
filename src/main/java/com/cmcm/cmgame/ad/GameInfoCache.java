/*
 * Static holder for the game screen: the ad config sits in one volatile field, the related-game
 * lists in a map guarded by its own lock, and game lookups pass straight to GameDataCache.
 */
package com.cmcm.cmgame.ad;

import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the game screen needs in memory: the ad config and the related games per game or scene;
 * games themselves are looked up in GameDataCache.
 */
public final class GameInfoCache {
    /**
     * Volatile so a config set on one thread is seen by readers on others; setAdConfig and
     * cacheAdConfig both replace it the same way.
     */
    private static volatile CmGameAdConfig adConfig;
    /**
     * A later save under the same key replaces the list; lists are stored as given, so callers
     * share them.
     */
    private static final Map<String, List<CmRelatedGameBean>> RELATED = new HashMap<>();

    private GameInfoCache() {
    }

    public static GameInfo getGameInfo(String gameId) {
        return GameDataCache.getGameInfo(gameId);
    }

    /**
     * Same lookup as getGameInfo.
     */
    public static GameInfo getGameInfoById(String gameId) {
        return GameDataCache.getGameInfo(gameId);
    }

    public static CmGameAdConfig getAdConfig() {
        return adConfig;
    }

    public static void setAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }

    public static void cacheAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }

    public static List<CmRelatedGameBean> getRelatedGames(String key) {
        synchronized (RELATED) {
            // Returns null for a key never saved.
            return RELATED.get(key);
        }
    }

    public static void saveRelatedGames(String key, List<CmRelatedGameBean> games) {
        synchronized (RELATED) {
            RELATED.put(key, games);
        }
    }
}
