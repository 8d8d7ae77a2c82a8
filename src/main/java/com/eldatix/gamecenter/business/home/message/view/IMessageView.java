package com.eldatix.gamecenter.business.home.message.view;

import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

/**
 * 消息主页
 */
public interface IMessageView extends MvpControl.IBaseView {
    /***
     * @param data 加载消息数据
     */
    void loadNoticeData(List<NoticeBean> data);

    /**
     * 消息已读
     *
     * @param isRead true 已读
     */
    default void setupAllRead(boolean isRead) {
    }
}
