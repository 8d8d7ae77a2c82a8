/*
 * Base for presenters that hold one CubeHost item and bind CubeLayoutInfo data at a position;
 * subclasses implement bindItem, and the CubeContext host is supplied afterwards through setHost.
 */
package com.cmcm.cmgame.cube2;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.cube.CubeHost;

/**
 * Presenter for CubeItem layout.
 */
public abstract class CubeItemPresenter<T extends CubeHost> {

    public CubeContext host;
    public T item;

    public CubeItemPresenter(@NonNull T item) {
        this.item = item;
    }

    public CubeContext getHost() {
        return host;
    }

    public void setHost(CubeContext host) {
        this.host = host;
    }

    /**
     * Throws NullPointerException if setHost has not been called yet.
     */
    public String getHostName() { return host.getName(); }

    public abstract void bindItem(CubeLayoutInfo item, int position);

    @NonNull
    public T getItem() {
        return item;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onDetach() {
    }
}
