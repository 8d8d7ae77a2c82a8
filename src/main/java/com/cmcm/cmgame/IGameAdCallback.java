package com.cmcm.cmgame;

/**
 * Told by the SDK about each in-game ad event (type, action and ad channel).
 */
public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction, String adChannel);
}
