package com.cmcm.cmgame;

/**
 * Told once the SDK has a game list to show.
 */
public interface IGameListReadyCallback {
    void onGameListReady();
}
