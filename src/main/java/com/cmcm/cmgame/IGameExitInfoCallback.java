package com.cmcm.cmgame;

/**
 * Handed a JSON summary of the game that was just left.
 */
public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String exitInfo);
}
