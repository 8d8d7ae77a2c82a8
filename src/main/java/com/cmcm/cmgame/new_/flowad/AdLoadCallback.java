/*
 * Receives a loaded ad for a FlowAdViewHolder and binds it with the holder's params and a
 * FlowAdListener. If the result yields a view, it moves that view into the holder's ad container
 * and expands the content layout. A result with no view leaves the slot collapsed.
 */
package com.cmcm.cmgame.new_.flowad;

import android.app.Activity;
import android.view.View;

import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.utils.AdHelper;
import com.cmcm.cmgame.utils.ViewHelper;

public class AdLoadCallback implements AdHelper.LoadCallback {
    public final FlowAdViewHolder holder;
    public final AdParams params;

    public AdLoadCallback(FlowAdViewHolder holder, AdParams params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void onAdLoaded(AbstractAdResult<?> result) {
        // Casts the container's context to Activity, so the container must be inflated with an
        // Activity context or this throws ClassCastException.
        result.bindAd((Activity) FlowAdViewHolder.getAdContainer(holder).getContext(), params, new FlowAdListener(this));
        View view = result.getView();
        if (view != null) {
            // A view can have only one parent, so it is detached first. Clearing the container
            // drops any previous ad before the new one is added with width -1 (MATCH_PARENT) and
            // height -2 (WRAP_CONTENT).
            ViewHelper.removeFromParent(view);
            FlowAdViewHolder.getAdContainer(holder).removeAllViews();
            FlowAdViewHolder.getAdContainer(holder).addView(view, -1, -2);
            FlowAdViewHolder.showContainer(holder);
        }
    }
}
