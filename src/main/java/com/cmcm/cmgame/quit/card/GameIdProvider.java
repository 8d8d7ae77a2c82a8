/*
 * Supplies the game ids a card recommends; the list must not be null.
 */
package com.cmcm.cmgame.quit.card;

import androidx.annotation.NonNull;

import java.util.List;

public interface GameIdProvider {

    @NonNull
    List<String> getGameIds();

}
