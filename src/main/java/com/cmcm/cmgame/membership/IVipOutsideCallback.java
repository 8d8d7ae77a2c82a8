package com.cmcm.cmgame.membership;

/**
 * Host hook that answers the user's VIP state.
 */
public interface IVipOutsideCallback {
    void requestVipState();
}
