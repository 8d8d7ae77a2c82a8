/*
 * Shows a list of message strings as clickable text rows and passes the tapped row's position and
 * text to an OnItemClickListener2. setItems keeps the list and must be called before the
 * RecyclerView queries the adapter, because getItemCount and onBindViewHolder read it without a
 * null check. Row styling depends on the size of the whole list, not on the row.
 */
package com.eldatix.gamecenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;

import java.util.List;

public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.MessageViewHolder> {
    public List<String> items;
    public OnItemClickListener2 listener;

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // With two or more messages, every row gets grey text on the d6d6d6 shape. A single
        // message gets white text on the orange ffa100 shape.
        if (items.size() > 1) {
            MessageViewHolder.getTextView(holder).setTextColor(MessageViewHolder.getTextView(holder).getResources().getColor(R.color.color888));
            MessageViewHolder.getTextView(holder).setBackgroundResource(R.drawable.shape_trans_solid_d6d6d6);

        }else {
            MessageViewHolder.getTextView(holder).setTextColor(MessageViewHolder.getTextView(holder).getResources().getColor(R.color.white));
            MessageViewHolder.getTextView(holder).setBackgroundResource(R.drawable.shape_mz_ffa100_r6);
        }

        MessageViewHolder.getTextView(holder).setText(items.get(position));

        // 设置点击事件
        MessageViewHolder.getTextView(holder).setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still gets clicks. The
            // position is the value captured when this row was bound.
            if (listener != null) {
                listener.onItemClick(position, items.get(position));
            }
        });
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_message, parent, false);
        return new MessageViewHolder(view);
    }

    // ViewHolder
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.message_tv);
        }

        public static TextView getTextView(MessageViewHolder holder) {
            return holder.textView;
        }
    }

    // 数据设置方法
    public void setItems(List<String> items) {
        // Stores the caller's list itself. Later changes to it reach the screen only after the
        // caller notifies the adapter.
        this.items = items;
    }

    // 点击事件监听器
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, String content);
    }

    @Override
    public int getItemCount() {
        // Throws if setItems has not been called yet, since items is still null.
        return items.size();
    }
}
