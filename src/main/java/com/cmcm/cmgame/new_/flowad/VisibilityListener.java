/*
 * Sets the holder's adShown flag whenever CubeViewManager reports a visibility value other than
 * View.VISIBLE, such as GONE or INVISIBLE; a VISIBLE notification leaves the flag unchanged.
 */
package com.cmcm.cmgame.new_.flowad;

import android.view.View;

import com.cmcm.cmgame.common.view.cubeview.CubeViewManager;

public class VisibilityListener  implements CubeViewManager.OnVisibilityChangedListener {

    public final FlowAdViewHolder holder;

    public VisibilityListener(FlowAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVisibilityChanged(int visible) {
        if (visible != View.VISIBLE) {
            FlowAdViewHolder.setAdShown(holder, true);
        }
    }
}
