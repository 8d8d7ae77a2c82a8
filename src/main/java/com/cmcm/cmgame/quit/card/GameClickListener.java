/*
 * Click handler for one recommended game: it reads the adapter's listener at click time and passes
 * the game id to onGameStart, doing nothing when no listener is set.
 */
package com.cmcm.cmgame.quit.card;

import android.view.View;

public class GameClickListener implements View.OnClickListener {

    public final NoAdQuitCard.GameIdAdapter adapter;
    public final String gameId;

    public GameClickListener(NoAdQuitCard.GameIdAdapter adapter, String gameId) {
        this.adapter = adapter;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View v) {
        if (NoAdQuitCard.GameIdAdapter.getListener(adapter) != null) {
            NoAdQuitCard.GameIdAdapter.getListener(adapter).onGameStart(gameId);
        }
    }
}
