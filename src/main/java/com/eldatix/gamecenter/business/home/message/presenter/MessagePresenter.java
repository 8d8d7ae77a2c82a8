/*
 * Loads the message-centre summary list and marks every message read, reporting both outcomes to
 * an IMessageView. MessageActivity and NoticeFragment each create their own instance, so each
 * screen receives only the responses to its own requests. After marking, the read state it reports
 * is worked out from the list the server returns, not assumed from success alone.
 */
package com.eldatix.gamecenter.business.home.message.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.business.home.message.view.IMessageView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class MessagePresenter extends AbstractPresenter<IMessageView> {

    public MessagePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 请求消息通知列表
     * @param messagePrompt true不显示错误信息 false 显示错误信息
     */
    public void requestNoticeList(final boolean messagePrompt) {
        YBClient.getInstance().create(GameApiService.class)
                .getMessageList()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<NoticeBean>>() {
                    @Override
                    public void onSuccess(List<NoticeBean> data) {
                        if (getView() != null) {
                            getView().loadNoticeData(data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // With messagePrompt true, a failed load is dropped silently.
                        // MessageActivity uses this for its background refresh in onResume, while
                        // NoticeFragment passes false so the error reaches its view.
                        if (messagePrompt) return;
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }
                });
    }

    /**
     *所有消息标记为已读
     */
    public void setupMessageRead() {
        YBClient.getInstance().create(GameApiService.class)
                .markAllMessagesRead()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<NoticeBean>>() {
                    @Override
                    public void onSuccess(List<NoticeBean> data) {
                        if (getView() != null) {
                            if (data != null) {
                                // Any group still reporting unread messages means the marking did
                                // not fully take. For unread counts 0 then 2, the loop reaches the
                                // second item and reports false.
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).getUnreadCount() > 0) {
                                        getView().setupAllRead(false);
                                        return;
                                    }
                                }
                                getView().setupAllRead(true);
                            } else {
                                // A null list carries no unread counts, so it is treated the same
                                // as a list with none.
                                getView().setupAllRead(true);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure the user gets a toast and the view is told nothing was marked
                        // read.
                        ToastUtils.showShort(R.string.status_load_error_tip);
                        if (getView() != null) {
                            getView().setupAllRead(false);
                        }
                    }
                });
    }
}
