package com.cmcm.cmgame.ui.multitype.delegate;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.delegate.BaseItemAdapter;

/**
 * The item delegates of a MultiTypeAdapter by view type. An item goes to the first registered
 * delegate that matches it, else to the default one.
 */
public class DelegateManager<T> {
    /** The view type of items that only the default delegate takes. */
    public static final int DEFAULT_VIEW_TYPE = Integer.MAX_VALUE - 1;

    private final SparseArray<BaseItemAdapter<T, RecyclerView.ViewHolder>> delegates = new SparseArray<>();
    private BaseItemAdapter<T, RecyclerView.ViewHolder> defaultDelegate;

    @SuppressWarnings("unchecked")
    public void register(int viewType, BaseItemAdapter<T, ?> delegate) {
        delegates.put(viewType, (BaseItemAdapter<T, RecyclerView.ViewHolder>) delegate);
    }

    @SuppressWarnings("unchecked")
    public void setDefault(BaseItemAdapter<T, ?> delegate) {
        defaultDelegate = (BaseItemAdapter<T, RecyclerView.ViewHolder>) delegate;
    }

    public BaseItemAdapter<T, RecyclerView.ViewHolder> getDelegate(int viewType) {
        if (viewType == DEFAULT_VIEW_TYPE) {
            return defaultDelegate;
        }
        return delegates.get(viewType);
    }

    /**
     * -1 when no delegate takes the item.
     */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).matches(item, position)) {
                return delegates.keyAt(i);
            }
        }
        return defaultDelegate != null ? DEFAULT_VIEW_TYPE : -1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
        BaseItemAdapter<T, RecyclerView.ViewHolder> delegate = getDelegate(holder.getItemViewType());
        if (delegate != null) {
            delegate.onBind(holder, item, position);
        }
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder, T item) {
        BaseItemAdapter<T, RecyclerView.ViewHolder> delegate = getDelegate(holder.getItemViewType());
        if (delegate != null) {
            delegate.onRelease(holder);
        }
    }
}
