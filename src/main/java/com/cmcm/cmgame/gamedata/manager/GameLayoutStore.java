package com.cmcm.cmgame.gamedata.manager;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.card.CardLayoutHelper;

import java.util.List;

/**
 * Lays a scene's cards out from a grid point and keeps their descs in GameDataManager.
 */
public final class GameLayoutStore {

    private GameLayoutStore() {
    }

    /**
     * The listener (may be null) hears the grid point after each card.
     */
    public static void store(int startX, int startY, String scene, List<CubeLayoutInfo> cards,
                             CardLayoutHelper.PositionListener listener) {
        CardLayoutHelper.layout(startX, startY, scene, cards, listener);
    }
}
