/*
 * Completes a game-info request for a card. The list given at construction already holds the games
 * found in the local cache, and loaded results are appended to it. On success and on failure the
 * same list is posted to the presenter for display, so a failed request still shows the locally
 * found games.
 */
package com.cmcm.cmgame.new_.card;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.List;

/**
 * Receives the requested game info for a card.
 */
public class CardGameInfoCallback implements CubeLayoutModel.GameInfoCallback {

    public final OneThreeCardPresenter presenter;
    public final List cachedGames;

    public CardGameInfoCallback(OneThreeCardPresenter presenter,
            List cachedGames) {
        this.presenter = presenter;
        this.cachedGames = cachedGames;
    }

    @Override
    public void onGameInfoLoaded(List<GameInfo> data) {
        // Null or empty results add nothing, but the cached games are still posted below.
        if (CollectionUtils.isNotEmpty(data)) {
            cachedGames.addAll(data);
        }
        OneThreeCardPresenter.runPostGames(this.presenter, this.cachedGames);
    }

    @Override
    public void onGameInfoFailed() {
        OneThreeCardPresenter.runPostGames(this.presenter, this.cachedGames);
        Logger2.i("OneThreeCardPresenter", "requestGameInfo onFailed");
    }
}
