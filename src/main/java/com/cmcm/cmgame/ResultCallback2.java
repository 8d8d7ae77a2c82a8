package com.cmcm.cmgame;

/**
 * Result of a login: success, and a message on failure.
 */
public interface ResultCallback2 {
    void onResult(Boolean success, String msg);
}
