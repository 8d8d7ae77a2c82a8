/*
 * Callbacks MessageDetailPresenter uses to deliver the messages of one type and the server's reply
 * after a label is submitted.
 */
package com.eldatix.gamecenter.business.home.message.view;

import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface IMessageDetailView extends MvpControl.IBaseView {

    void loadMessageDetailData(List<NoticeBean.TypeListBean> typeListBeans);

    void commitAnwserResponse(List<HomeMessageBean> result);
}
