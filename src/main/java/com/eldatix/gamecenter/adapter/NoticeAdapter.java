package com.eldatix.gamecenter.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.common.utils.DateTime;

/**
 * One row per message type, previewing its first message.
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    public NoticeAdapter() {
        super(R.layout.layout_message_type_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoticeBean noticeBean) {
        bindItem(holder, noticeBean);
    }

    private void bindItem(BaseViewHolder holder, NoticeBean noticeBean) {
        // -1 marks an unknown type, which leaves the icon untouched.
        int messageTypeIcon = -1;
        switch (noticeBean.getMessageType()) {
            case 10:
                messageTypeIcon = R.drawable.icon_message_folded;
                break;
            case 11:
                messageTypeIcon = R.drawable.icon_message_group;
                break;
            case 12:
                messageTypeIcon = R.drawable.icon_message_jump;
                break;
            case 13:
                messageTypeIcon = R.drawable.icon_message_jump_online;
                break;
        }
        if (messageTypeIcon != -1) {
            holder.getView(R.id.icon_view).setBackgroundResource(messageTypeIcon);
        }

        // A zero unread count removes the badge entirely instead of showing 0.
        if (noticeBean.getUnreadCount() != 0) {
            holder.setVisible(R.id.message_num, true).setText(R.id.message_num, String.valueOf(noticeBean.getUnreadCount()));
        } else {
            holder.setGone(R.id.message_num, true);
        }


        DateTime dt = new DateTime();
        // The first entry of typeList is the preview, so the list must not be empty.
        NoticeBean.TypeListBean typeListBean = noticeBean.getTypeList().get(0);
        holder.setText(R.id.title_view, typeListBean.getMessageTitle())
                .setText(R.id.content_view, typeListBean.getMessageContent())
                .setText(R.id.time_view, dt.getTimePoint(dt.toStringDate(typeListBean.getCreateTime())));

        //最后一条消息隐藏分割线
        if (getData().indexOf(noticeBean) == getData().size() - 1) {
            holder.setGone(R.id.end_view, true);
        }
    }
}
