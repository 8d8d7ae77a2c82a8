package com.cmcm.cmgame;

/**
 * Told by the SDK how long a game was played, once its game screen closes.
 */
public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
