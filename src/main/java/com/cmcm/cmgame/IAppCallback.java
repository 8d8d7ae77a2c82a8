package com.cmcm.cmgame;

/**
 * Told by the SDK when the user picks a game, before the game screen opens.
 */
public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
