/*
 * Sends the two network calls behind the message detail screen: fetching the messages of one type,
 * and submitting the label a user picks for one message. Each call builds a CommitMessageAnswer
 * with only the field that request needs, goes through the GameApiService client, and is bound to
 * the lifecycle owner passed to the constructor. Results go back to the attached
 * IMessageDetailView, which asks for the list again after a submit.
 */
package com.eldatix.gamecenter.business.home.message.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.CommitMessageAnswer;
import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.business.home.message.view.IMessageDetailView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

/**
 * 消息详情页面
 */
public class MessageDetailPresenter extends AbstractPresenter<IMessageDetailView> {


    public MessageDetailPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 提交答案
     *
     * @param messageId 序列id
     * @param key       key
     */
    public void commitAnswer(String messageId, String key) {
        // The same bean type serves both requests; here only the message id and label are filled
        // in.
        CommitMessageAnswer commitBean = new CommitMessageAnswer();
        commitBean.setMessageId(messageId);
        commitBean.setLabel(key);
        YBClient.getInstance().create(GameApiService.class)
                .submitLabelOption(commitBean)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<HomeMessageBean>>() {
                    @Override
                    public void onSuccess(List<HomeMessageBean> data) {
                        // The view can be gone by the time the response arrives, so each callback
                        // checks for it before use.
                        if (getView() != null) {
                            getView().commitAnwserResponse(data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed submit is reported only by a toast; the view is not told, so
                        // the list on screen stays as it was.
                        ToastUtils.showShort(R.string.status_load_error_tip);
                    }
                });
    }

    /***
     *
     * @param messageType  消息类型
     *
     */
    public void requestMessageDetail(String messageType) {
        // Only the type is set; the caller passes the numeric type already turned into text.
        CommitMessageAnswer commitBean = new CommitMessageAnswer();
        commitBean.setMessageType(messageType);
        YBClient.getInstance().create(GameApiService.class)
                .getMessagesByType(commitBean)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<NoticeBean.TypeListBean>>() {
                    @Override
                    public void onSuccess(List<NoticeBean.TypeListBean> data) {
                        if (getView() != null) {
                            getView().loadMessageDetailData(data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Unlike a failed submit, a failed load hands the code and message to the
                        // view to show.
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }
                });
    }
}
