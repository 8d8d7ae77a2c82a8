/*
 * Shows a list of notices in two row layouts. Type 11 messages become group rows with a nested
 * two-column grid of answer options, and every other type becomes a plain row whose icon depends
 * on its type. The list comes from setMessages. A tap on a group option is passed to the
 * OptionListener with the option position, the message id and the option text. Each group holder
 * owns its own nested adapter, which is filled again on every bind.
 */
package com.eldatix.gamecenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.common.utils.MyDividerItem;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity activity;
    private List<NoticeBean.TypeListBean> messages;
    private View messageView;
    private View groupView;
    private OptionListener optionListener;
    /**
     * Rebuilt on each group bind and handed to that row's nested adapter, so it holds the options
     * of the last group row bound.
     */
    private List<String> options;

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public MessageDetailsAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Only swaps the list reference and triggers no refresh, so the caller notifies the adapter
     * afterwards. It must be set before the list is laid out, since getItemCount reads its size.
     */
    public void setMessages(List<NoticeBean.TypeListBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Message type 11 maps to view type 1, the group layout; anything else maps to 2, the
        // plain row.
        return messages.get(position).getMessageType() == 11 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        NoticeBean.TypeListBean typeListBean = messages.get(position);
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).timeView.setText(typeListBean.getCreateTime());
            ((GroupViewHolder) holder).contentView.setText(typeListBean.getMessageContent());

            ((GroupViewHolder) holder).iconView.setBackgroundResource(R.drawable.icon_message_group);
            options = new ArrayList<>();

            // With no option chosen yet, every option comes from the comma-separated
            // messageOption, so "Yes,No" gives two cells. Once an option is chosen, only that one
            // is shown.
            if (TextUtils.isEmpty(typeListBean.getSelectedOption())) {
                String[] split = typeListBean.getMessageOption().split(",");
                for (int i = 0; i < split.length; i++) {
                    options.add(split[i]);
                }
            } else {

                options.add(typeListBean.getSelectedOption());
            }


            ((GroupViewHolder) holder).adapter.setItems(options);
            ((GroupViewHolder) holder).adapter.setOnItemClickListener((poiton, content) -> optionListener.onOptionSelected(poiton, typeListBean.getId(), content));

        } else if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).timeView.setText(typeListBean.getCreateTime());
            ((MessageViewHolder) holder).contentView.setText(typeListBean.getMessageContent());

            // Types 10 to 13 pick their icons. A type outside that range keeps the background from
            // the holder's previous bind.
            switch (typeListBean.getMessageType()) {
                case 10:
                    ((MessageViewHolder) holder).iconView.setBackgroundResource(R.drawable.icon_message_folded);
                    break;
                case 11:
                    ((MessageViewHolder) holder).iconView.setBackgroundResource(R.drawable.icon_message_group);
                    break;
                case 12:
                    ((MessageViewHolder) holder).iconView.setBackgroundResource(R.drawable.icon_message_jump);
                    break;
                case 13:
                    ((MessageViewHolder) holder).iconView.setBackgroundResource(R.drawable.icon_message_jump_online);
                    break;
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // groupView and messageView keep only the view inflated last.
        if (viewType == 1) {
            groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_messages_group, parent, false);
            return new GroupViewHolder(groupView);
        } else {
            messageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_messages_item, parent, false);
            return new MessageViewHolder(messageView);
        }

    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private ImageView iconView;
        private TextView timeView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.message_time_view);
            iconView = itemView.findViewById(R.id.message_icon_view);
            contentView = itemView.findViewById(R.id.message_content_view);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private ImageView iconView;
        private TextView timeView;
        private RecyclerView recyclerView;
        private HomeMessageAdapter adapter;

        /**
         * The two-column grid, its divider and the nested adapter are set once here, so recycling
         * the holder does not add another decoration.
         */
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.group_time_view);
            iconView = itemView.findViewById(R.id.group_icon_view);
            contentView = itemView.findViewById(R.id.group_content_view);
            recyclerView = itemView.findViewById(R.id.rv_group);
            adapter = new HomeMessageAdapter();
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            recyclerView.addItemDecoration(new MyDividerItem(20, 20));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Receives the position reported by the nested option adapter, the id of the message and the
     * option text. optionListener is called on tap with no null check, so set it before the list
     * can be tapped.
     */
    public interface OptionListener {
        void onOptionSelected(int position, String id, String content);
    }

}
