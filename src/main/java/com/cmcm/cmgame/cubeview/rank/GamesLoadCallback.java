/*
 * Receives the result of a remote game-info request and passes the combined list to the presenter,
 * which posts it to the main thread.
 */
package com.cmcm.cmgame.cubeview.rank;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.List;

public class GamesLoadCallback implements CubeLayoutModel.GameInfoCallback {
    public final RankCardPresenter presenter;
    public final List games;

    public GamesLoadCallback(RankCardPresenter presenter, List games) {
        this.presenter = presenter;
        this.games = games;
    }

    @Override
    public void onGameInfoFailed() {
        RankCardPresenter.postGames(presenter, games);
    }

    @Override
    public void onGameInfoLoaded(List<GameInfo> gameInfos) {
        if (CollectionUtils.isNotEmpty(gameInfos)) {
            // Fetched games are appended to the cache-resolved list, so they rank after the cached
            // ones. On failure or an empty result, only the cached games are posted.
            games.addAll(gameInfos);
        }
        RankCardPresenter.postGames(presenter, games);
    }
}
