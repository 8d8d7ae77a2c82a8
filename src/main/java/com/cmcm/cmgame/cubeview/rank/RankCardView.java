package com.cmcm.cmgame.cubeview.rank;

import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * The rank card as its presenter sees it.
 */
public interface RankCardView extends CubeHost {
    void setTitle(String title);

    void setGames(List<GameInfo> games);
}
