/*
 * Lists the notice groups under the notice tab, each row opening MessageDetailsActivity for that
 * group's message type. It owns a separate MessagePresenter and loads on initData and again on
 * return from a detail page. MessageActivity also calls refreshNoticeData after mark-all-read. The
 * refresh flag links a row click to the next onResume.
 */
package com.eldatix.gamecenter.business.home.message.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.NoticeAdapter;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.business.home.message.presenter.MessagePresenter;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;

import java.util.List;

/**
 * 消息页的消息通知列表
 */
public class NoticeFragment extends BaseFragment<IMessageView, MessagePresenter> implements IMessageView {


    public RecyclerView rc_notice;
    public NoticeAdapter noticeAdapter;
    /**
     * 暂无消息
     */
    public LinearLayout ll_notice_layout;
    /**
     * Set when a detail page is opened, so the list is fetched again once this fragment resumes
     * and picks up messages read there.
     */
    public boolean refresh;


    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void initView(View view) {
        rc_notice = view.findViewById(R.id.rc_notice);
        ll_notice_layout = view.findViewById(R.id.ll_notice_layout);

        noticeAdapter = new NoticeAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rc_notice.setLayoutManager(manager);
        noticeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The row's dot is hidden at once, before the server's new state is loaded.
            view1.findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
            NoticeBean item = noticeAdapter.getItem(position);
            MessageDetailsActivity.openMessageDetailPage(mContext, item.getMessageType());
            refresh = true;
        });
    }

    @Override
    public void initData() {
        refreshNoticeData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }


    @Override
    public void loadNoticeData(List<NoticeBean> noticeBeans) {
        // Null leaves the views untouched; an empty list shows the placeholder and hides the list.
        if (noticeBeans != null) {
            if (noticeBeans.size() == 0) {   //没有数据则显示占位图
                ll_notice_layout.setVisibility(View.VISIBLE);
                rc_notice.setVisibility(View.GONE);
            } else {
                ll_notice_layout.setVisibility(View.GONE);
                rc_notice.setVisibility(View.VISIBLE);
                noticeAdapter.setNewInstance(noticeBeans);
                rc_notice.setAdapter(noticeAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refresh) {
            refresh = false;
            refreshNoticeData();
        }
    }

    /**
     * 刷新消息通知数据
     */
    public void refreshNoticeData() {
        // MessageActivity may call this directly, so the presenter is checked first; passing false
        // lets load errors reach the view.
        if (getPresenter() != null) {
            getPresenter().requestNoticeList(false);
        }
    }


}
