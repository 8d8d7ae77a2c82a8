/*
 * Collapses the ad slot when the ad reports that it closed, reaching the holder through the
 * AdLoadCallback that created this listener; other ad events keep the AdListenerAdapter behaviour.
 */
package com.cmcm.cmgame.new_.flowad;

import com.cmcm.cmgame.adnew.listener.AdListenerAdapter;

public class FlowAdListener extends AdListenerAdapter {

    public final AdLoadCallback owner;

    public FlowAdListener(AdLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onAdClosed() {
        FlowAdViewHolder.hideContainer(owner.holder);
    }

}
