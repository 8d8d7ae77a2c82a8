package com.cmcm.cmgame;

/**
 * Told when a game is picked to start from a card.
 */
public interface GameStartListener {
    void onGameStart(String gameId);
}
