/*
 * Keeps a process-wide map from game id to GameInfo in the order ids were first added, with every
 * access locked on the map itself. Layout data comes in through cache, which replaces any entry
 * with the same id. queryGames asks CubeLayoutModel.requestGameInfo for ids it doesn't have and
 * adds only ids still absent when the answer arrives. It then returns the cached games in the
 * requested order and drops ids that are still unknown. The callback therefore runs either at once
 * on the caller's thread or later from the request's callback.
 */
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The games the layouts have delivered, by id, in the order they came.
 */
public final class GameDataCache {
    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key replaces the value
     * without moving it, so getAllGames lists games by when their id first arrived.
     */
    private static final Map<String, GameInfo> GAMES = new LinkedHashMap<>();

    private GameDataCache() {
    }

    public interface GameQueryCallback {
        void onQueryFinished(List<GameInfo> games);
    }

    public static void cache(List<GameInfoWrapper> wrappers) {
        if (wrappers == null) {
            return;
        }
        synchronized (GAMES) {
            for (GameInfoWrapper wrapper : wrappers) {
                // Null wrappers, null infos and infos without an id are skipped; a later wrapper
                // with the same id overwrites the earlier one.
                GameInfo info = wrapper != null ? wrapper.getInfo() : null;
                if (info != null && info.getGameId() != null) {
                    GAMES.put(info.getGameId(), info);
                }
            }
        }
    }

    public static GameInfo getGameInfo(String gameId) {
        synchronized (GAMES) {
            return gameId != null ? GAMES.get(gameId) : null;
        }
    }

    public static List<GameInfo> getAllGames() {
        synchronized (GAMES) {
            // Returns a copied list, so callers can iterate it without holding the lock, though
            // the GameInfo objects inside are the same instances.
            return new ArrayList<>(GAMES.values());
        }
    }

    public static void clear() {
        synchronized (GAMES) {
            GAMES.clear();
        }
    }

    /**
     * The games of these ids, in their order; ids not cached are asked from the server first.
     */
    public static void queryGames(final List<String> gameIds, final GameQueryCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String id : gameIds) {
            // A null id counts as missing, because getGameInfo returns null for it.
            if (getGameInfo(id) == null) {
                missing.add(id);
            }
        }
        if (missing.isEmpty()) {
            callback.onQueryFinished(collect(gameIds));
            return;
        }
        CubeLayoutModel.requestGameInfo(missing, new CubeLayoutModel.GameInfoCallback() {
            @Override
            public void onGameInfoLoaded(List<GameInfo> gameInfoList) {
                synchronized (GAMES) {
                    for (GameInfo info : gameInfoList) {
                        // Unlike cache, a server result never replaces an entry that was added
                        // while the request was running.
                        if (info.getGameId() != null && !GAMES.containsKey(info.getGameId())) {
                            GAMES.put(info.getGameId(), info);
                        }
                    }
                }
                callback.onQueryFinished(collect(gameIds));
            }

            @Override
            public void onGameInfoFailed() {
                // On failure the callback still runs with whatever is cached; for ids [a, b] with
                // only a cached, it gets [a].
                callback.onQueryFinished(collect(gameIds));
            }
        });
    }

    /**
     * Looks up each id in order and skips unknown ones, so the result can be shorter than gameIds;
     * a repeated id gives a repeated entry.
     */
    private static List<GameInfo> collect(List<String> gameIds) {
        List<GameInfo> games = new ArrayList<>();
        for (String id : gameIds) {
            GameInfo info = getGameInfo(id);
            if (info != null) {
                games.add(info);
            }
        }
        return games;
    }
}
