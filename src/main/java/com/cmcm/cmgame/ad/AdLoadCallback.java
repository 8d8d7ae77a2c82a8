package com.cmcm.cmgame.ad;

/**
 * Told when the game list's interstitial is shown.
 */
public interface AdLoadCallback {
    void onAdShow();
}
