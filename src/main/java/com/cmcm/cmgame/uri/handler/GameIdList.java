/*
 * List of one game ID, used as the lookup input by the game link handler. The given ID is added at
 * construction, even when it is null.
 */
package com.cmcm.cmgame.uri.handler;

import java.util.ArrayList;

public class GameIdList extends ArrayList<String> {

    public final GameUriHandler handler;
    public final String gameId;

    public GameIdList(GameUriHandler handler, int initialCapacity, String gameId) {
        super(initialCapacity);
        this.handler = handler;
        this.gameId = gameId;
        this.add(gameId);
    }
}
