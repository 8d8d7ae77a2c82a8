/*
 * Receives the result of the more-options dialog's game lookup. When the result is not empty, it
 * copies the first game's name and ID into the dialog and fills the dialog's views; an empty
 * result leaves the dialog unchanged.
 */
package com.cmcm.cmgame.dialog;

import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.List;

public class GameInfoQueryCallback implements GameDataCache.GameQueryCallback {

    public final GameMoreDialog owner;

    public GameInfoQueryCallback(GameMoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryFinished(List<GameInfo> games) {
        if (CollectionUtils.isNotEmpty(games)) {
            GameInfo gameInfo = games.get(0);
            owner.setGameName(gameInfo.getName());
            owner.setGameId(gameInfo.getGameId());
            owner.bindGameInfo(gameInfo);
        }

    }
}
