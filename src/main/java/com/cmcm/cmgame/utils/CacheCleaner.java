package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.gamedata.GameDataCache;

/**
 * Drops what belongs to the previous account: the login cache and the cached games.
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clearCache() {
        CacheStore.prefs().edit().clear().apply();
        GameDataCache.clear();
    }
}
