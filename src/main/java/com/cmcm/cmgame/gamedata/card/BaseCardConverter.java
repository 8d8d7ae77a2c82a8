package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * Turns one layout card's desc into its desc bean. A card starts at a point of the scene's game
 * grid (x the column, y the row) and spans to the point the next card starts from.
 */
public abstract class BaseCardConverter {
    private int startX;
    private int startY;

    /**
     * The card's desc bean, or null when the desc can't be read or holds nothing to show. The
     * route is the scene the card is laid out in.
     */
    public abstract BaseCardDescInfo parseData(String route, CubeLayoutInfo cardInfo);

    public abstract int getSpanX();

    public abstract int getSpanY();

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }
}
