package com.cmcm.cmgame;

/**
 * Handed the SDK's login info whenever the SDK account changes.
 */
public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
