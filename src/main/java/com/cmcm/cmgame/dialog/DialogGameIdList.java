/*
 * List of game IDs that starts with the owning more-options dialog's current game ID, and is
 * passed as the input of that dialog's game lookup.
 */
package com.cmcm.cmgame.dialog;

import java.util.ArrayList;

public class DialogGameIdList extends ArrayList<String> {

    public final GameMoreDialog owner;

    public DialogGameIdList(GameMoreDialog owner, int initialCapacity) {

        super(initialCapacity);
        this.owner = owner;
        this.add(owner.getGameId());
    }

}
