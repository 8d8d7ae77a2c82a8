/*
 * Pools up to two holders that carry a PopItemBean through the interceptor chain. obtain reuses a
 * pooled holder or creates a new one, and recycle clears the item and returns the holder to the
 * pool.
 */
package com.cmcm.cmgame.popup.intercept.holder;

import androidx.core.util.Pools;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public class PopItemHolder {
    public PopItemBean popItem;
    public static final Byte[] LOCK = new Byte[0];

    public static Pools.Pool<PopItemHolder> pool = new Pools.SimplePool<>(2);

    public static PopItemHolder obtain() {
        synchronized (LOCK) {
            PopItemHolder holder = pool.acquire();
            if(holder != null){
                return holder;
            }
        }
        return new PopItemHolder();
    }

    public PopItemHolder withPopItem(PopItemBean popItem) {
        this.popItem = popItem;
        return this;
    }

    public PopItemBean getPopItem() {
        return popItem;
    }

    public void recycle() {
        // The item is cleared before release so a pooled holder keeps no bean. SimplePool throws
        // if this holder is already pooled, and a full pool simply drops it.
        popItem = null;
        synchronized (LOCK){
            pool.release(this);
        }
    }
}
