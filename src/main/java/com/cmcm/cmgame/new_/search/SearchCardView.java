package com.cmcm.cmgame.new_.search;

import com.cmcm.cmgame.cube.CubeHost;

/**
 * The search card as its presenter sees it.
 */
public interface SearchCardView extends CubeHost {
    void bind(SearchCardInfo item);
}
