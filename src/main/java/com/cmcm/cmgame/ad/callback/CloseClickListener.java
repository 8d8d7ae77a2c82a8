/*
 * On click, hides the owning InterstitialAd's root view and asks the owner to show its next ad;
 * does nothing if there is no root view.
 */
package com.cmcm.cmgame.ad.callback;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final InterstitialAd owner;

    public CloseClickListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (InterstitialAd.getRootView(owner) != null) {
            InterstitialAd.getRootView(owner).setVisibility(View.INVISIBLE);
            InterstitialAd.showNextAdStatic(owner);
        }
    }
}
