/*
 * Message centre screen with two tabs, interactive and notice, swapped into one container, plus a
 * red dot on the notice tab. On each resume it quietly fetches the notice summary through
 * MessagePresenter to decide whether that dot shows. It then posts a MainMessageNumEvent with the
 * same answer for other listeners. Its action bar offers mark-all-read, and the presenter's reply
 * comes back in setupAllRead, which also makes the notice tab reload its list. The interactive
 * fragment is created in initData, while the notice fragment is created only the first time that
 * tab is opened.
 */
package com.eldatix.gamecenter.business.home.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.business.home.message.presenter.MessagePresenter;
import com.eldatix.gamecenter.common.event.MainMessageNumEvent;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心 互动与通知
 */
public class MessageActivity extends BaseActivity<IMessageView, MessagePresenter> implements View.OnClickListener, IMessageView {

    public ImageView interactiveDotIcon;
    public ImageView noticeDotIcon;


    public TextView messageinteractive_title;
    public TextView message_notice_title;

    public View view_messageinteractive;
    public View view_message_notice;

    /**
     * Each fragment instance is kept and reused, so switching tabs hands the same object to
     * addFragment again rather than creating a new one.
     */
    public InteractiveFragment interactiveFragment;
    public NoticeFragment noticeFragment;
    public static final String INTERACTIVE_TAG = "INTERACTIVE";
    public static final String NOTICE_TAG = "NOTICE";


    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(MainMessageNumEvent mainMessageNumEvent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {

        // The back listener finishes the screen; the other listener asks the presenter to mark
        // everything read, and the result arrives in setupAllRead.
        getXhActionBar()
                .setStyle(22).setLeftIcon(R.drawable.selector_actionbar_back_white)
                .setCenterText(R.string.txt_message)
                .setRightText(R.string.trans_into_read)
                .addClickListener(2, v -> {
                    finish();
                })
                .addClickListener(22, v -> {
                    getPresenter().setupMessageRead();
                    MobclickAgent.onEvent(Utils.getApp(), "Message_one_click_read");
                })
                .build();

        ConstraintLayout cl_messageinteractive = findViewById(R.id.cl_messageinteractive);
        ConstraintLayout cl_message_notice = findViewById(R.id.cl_message_notice);
        //消息小红点
        interactiveDotIcon = findViewById(R.id.messageinteractive_dotIcon);
        noticeDotIcon = findViewById(R.id.message_notice_dotIcon);
        messageinteractive_title = findViewById(R.id.messageinteractive_title);
        message_notice_title = findViewById(R.id.message_notice_title);
        view_messageinteractive = findViewById(R.id.view_messageinteractive);
        view_message_notice = findViewById(R.id.view_notice);
        // The interactive tab starts highlighted, matching the fragment that initData adds first.
        view_messageinteractive.setVisibility(View.VISIBLE);
        view_message_notice.setVisibility(View.GONE);
        messageinteractive_title.setTextColor(getResources().getColor(R.color.color_10d7ff));

        cl_messageinteractive.setOnClickListener(this);
        cl_message_notice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (interactiveFragment == null) {
            interactiveFragment = new InteractiveFragment();
        }
        addFragment(R.id.fl_message_fragment, interactiveFragment, INTERACTIVE_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //互动消息
            case R.id.cl_messageinteractive:
                addFragment(R.id.fl_message_fragment, interactiveFragment, INTERACTIVE_TAG);
                messageinteractive_title.setTextColor(getResources().getColor(R.color.color_10d7ff));
                message_notice_title.setTextColor(getResources().getColor(R.color.color_6C6C6C));
                view_messageinteractive.setVisibility(View.VISIBLE);
                view_message_notice.setVisibility(View.GONE);
                break;
            //通知消息
            case R.id.cl_message_notice:
                messageinteractive_title.setTextColor(getResources().getColor(R.color.color_6C6C6C));
                message_notice_title.setTextColor(getResources().getColor(R.color.color_10d7ff));
                view_messageinteractive.setVisibility(View.GONE);
                view_message_notice.setVisibility(View.VISIBLE);
                if (noticeFragment == null) {
                    noticeFragment = new NoticeFragment();
                }
                addFragment(R.id.fl_message_fragment, noticeFragment, NOTICE_TAG);
                break;
            default:
                return;
        }
        // Reached only from the two tab cases, since any other view returns early without logging.
        MobclickAgent.onEvent(Utils.getApp(), "News_column");
    }

    @Override
    public void loadNoticeData(List<NoticeBean> data) {
        // A null or empty list changes nothing: the dot keeps its current state and no event is
        // sent.
        if (data != null && data.size() > 0) {
            boolean isMsg = false;
            for (NoticeBean bean : data) {
                for (int i = 0; i < bean.getTypeList().size(); i++) {
                    // A type entry with status 0 counts as unread. The break leaves only the inner
                    // loop, but isMsg stays true once set, so one unread entry anywhere is enough.
                    if (bean.getTypeList().get(i).getStatus() == 0) {
                        // 如果有未读消息，显示消息
                        isMsg = true;
                        break;
                    }
                }
            }
            noticeDotIcon.setVisibility(isMsg ? View.VISIBLE : View.GONE);
            // 发送EventBus
            EventBus.getDefault().post(new MainMessageNumEvent(isMsg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true keeps a failed refresh from reaching loadError, so returning to this screen
        // never shows an error for it.
        getPresenter().requestNoticeList(true);
    }

    @Override
    public void setupAllRead(boolean isRead) {
        // The notice list is reloaded whatever the outcome, but only if that tab has been opened
        // at least once.
        if (noticeFragment != null) {
            noticeFragment.refreshNoticeData();
        }
        // On false the dot is left as it was rather than forced on.
        if (isRead) {
            noticeDotIcon.setVisibility(View.GONE);
            // 发送EventBus
            EventBus.getDefault().post(new MainMessageNumEvent(false));
        }
    }
}
