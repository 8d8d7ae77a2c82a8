/*
 * Feeds a RecyclerView from one list of items whose rows are built and bound by delegates looked
 * up per view type in a DelegateManager. Callers register delegates by view type, and optionally a
 * default, before the list is shown. For each row the manager picks the type, the adapter inflates
 * that delegate's layout and asks it for a holder, and binding and recycling are passed back to
 * the manager with the item at that position.
 */
package com.cmcm.cmgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.delegate.BaseItemAdapter;
import com.cmcm.cmgame.ui.multitype.delegate.DelegateManager;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 数据集
     **/
    public List<T> items;

    /**
     * 代理管理器
     **/
    public DelegateManager delegateManager;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public MultiTypeAdapter() {
        this(new ArrayList<>());
    }

    /**
     * The given list is copied, so later changes to the caller's list are not seen until setItems
     * or appendItems is called.
     */
    public MultiTypeAdapter(List<T> items) {
        this.items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
        delegateManager = new DelegateManager<T>();
        notifyDataSetChanged();
    }

    public void registerDelegate(int viewType, BaseItemAdapter<T, ?> delegate) {
        delegateManager.register(viewType, delegate);
    }

    public void setDefaultDelegate(BaseItemAdapter<T, ?> delegate) {
        delegateManager.setDefault(delegate);
    }

    /**
     * New items go after the current ones; with 5 items held and 3 appended, rows 5 to 7 are
     * reported as inserted. A null list is ignored.
     */
    public void appendItems(List<T> items) {
        if (items == null) return;
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(items.get(position),position);
    }

    /**
     * A null list leaves the current items in place rather than clearing them.
     */
    public void setItems(List<T> items) {
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegateManager.onBindViewHolder(holder,items.get(position), holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no delegate for the type the row is an empty FrameLayout, so an unregistered type
        // shows nothing instead of failing.
        BaseItemAdapter delegate = delegateManager.getDelegate(viewType);
        if(delegate != null){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(delegate.getLayoutId(), parent, false);
            return delegateManager.getDelegate(viewType).createViewHolder(itemView);
        }else{
            return new ItemViewHolder(new FrameLayout(parent.getContext()));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The adapter position is -1 when the row no longer belongs to the data, so the bounds
        // check skips the recycle callback in that case.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            delegateManager.onViewRecycled(holder, items.get(holder.getAdapterPosition()));
        }
    }
}
