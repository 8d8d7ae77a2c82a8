package com.cmcm.cmgame.delegate;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One item type of a MultiTypeAdapter: its layout, its holder, how an item binds to it and which
 * items it takes.
 */
public abstract class BaseItemAdapter<T, V extends RecyclerView.ViewHolder> {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract V createViewHolder(View itemView);

    public abstract void onBind(V holder, @NonNull T item, int position);

    /**
     * Whether this delegate shows the item at the position.
     */
    public abstract boolean matches(T item, int position);

    /**
     * The holder left the list; nothing to do here.
     */
    public void onRelease(V holder) {
    }
}
