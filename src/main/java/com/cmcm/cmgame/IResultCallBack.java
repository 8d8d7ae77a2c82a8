package com.cmcm.cmgame;

/**
 * Result of a game-token request: the token, or null and the error.
 */
public interface IResultCallBack {
    void onResult(String gameToken, String errorMsg);
}
