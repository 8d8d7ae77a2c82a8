/*
 * Shows the messages of one type, chosen by the int passed in the starting intent, and lets the
 * user submit a label for a message. It asks MessageDetailPresenter for the list in initData and
 * attaches the adapter only once data arrives. After each submitted label it asks for the whole
 * list again.
 */
package com.eldatix.gamecenter.business.home.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.MessageDetailsAdapter;
import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.business.home.message.presenter.MessageDetailPresenter;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import java.util.List;

/**
 * 消息详情页面
 */
public class MessageDetailsActivity extends BaseActivity<IMessageDetailView, MessageDetailPresenter> implements IMessageDetailView {

    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public RecyclerView rc_message_details;
    public MessageDetailsAdapter adapter;
    /**
     * 消息类型
     */
    public int messageType;

    @Override
    public MessageDetailPresenter createPresenter() {
        return new MessageDetailPresenter(this);
    }

    /**
     * 某个类型的消息详情
     *
     * @param activity    activity
     * @param messageType 消息类型
     */
    public static void openMessageDetailPage(Context activity, int messageType) {
        Intent intent = new Intent(activity, MessageDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MESSAGE_TYPE, messageType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initView() {
        rc_message_details = findViewById(R.id.rc_message_details);
        adapter = new MessageDetailsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc_message_details.setLayoutManager(manager);
        // Without the extra the type is 0, which falls to the default title below.
        messageType = getIntent().getIntExtra(MESSAGE_TYPE, 0);
        int messageTitle;
        switch (messageType) {
            case 11:
                messageTitle = R.string.txt_coin_system;
                break;
            case 12:
                messageTitle = R.string.txt_wallet_message;
                break;
            case 13:
                messageTitle = R.string.txt_task_center;
                break;
            default:
                // Any type other than 11, 12 or 13 gets this title.
                messageTitle = R.string.txt_account_message;
                break;
        }
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.drawable.selector_actionbar_back_white)
                .setCenterText(messageTitle)
                .addClickListener(2,v->{
                    finish();
                })
                .build();
        // The adapter reports the chosen label with the message id; the position it also gives is
        // not used here.
        adapter.setOptionListener((position, messageId, label) -> {
            getPresenter().commitAnswer(messageId, label);
        });
    }

    @Override
    public void initData() {
        // The presenter sends the type as text, so the int is converted here.
        getPresenter().requestMessageDetail(String.valueOf(messageType));
    }

    @Override
    public void loadMessageDetailData(List<NoticeBean.TypeListBean> typeListBeans) {
        adapter.setMessages(typeListBeans);
        // Setting the adapter each time is what first attaches it, since initView only gives the
        // list a layout manager.
        rc_message_details.setAdapter(adapter);
    }

    @Override
    public void commitAnwserResponse(List<HomeMessageBean> result) {
        // The submit reply itself is ignored. The fresh list arrives later through
        // loadMessageDetailData, while notifyDataSetChanged redraws the current rows at once.
        getPresenter().requestMessageDetail(String.valueOf(messageType));
        adapter.notifyDataSetChanged();
    }
}
