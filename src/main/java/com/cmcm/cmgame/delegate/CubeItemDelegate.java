/*
 * Adapts CubeLayoutInfo rows to CubeViewHolder holders: binding hands each holder the item, the
 * CubeContext given at construction and the relative position, and release is passed on to the
 * holder.
 */
package com.cmcm.cmgame.delegate;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.cube.CubeContext;

/**
 * Binds cube layout items to their view holders.
 */
public abstract class CubeItemDelegate<V extends CubeViewHolder> extends
        BaseItemAdapter<CubeLayoutInfo, V> {

    /**
     * Shared by every holder this delegate binds.
     */
    public CubeContext host;

    public CubeItemDelegate(CubeContext host) {
        super();
        this.host = host;
    }

    @Override
    public void onRelease(V holder) {
        holder.release();
    }

    @Override
    public void onBind(V holder, @NonNull CubeLayoutInfo item, int relativePosition) {
        holder.bindLayout(item, host, relativePosition);
    }

}
