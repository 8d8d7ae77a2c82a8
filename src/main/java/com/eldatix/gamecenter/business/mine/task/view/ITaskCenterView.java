/*
 * Callbacks the task center presenter uses to hand request results back to its screen.
 */
package com.eldatix.gamecenter.business.mine.task.view;

import com.eldatix.gamecenter.bean.TaskCenterBean;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

/**
 * 任务功能
 */

public interface ITaskCenterView extends MvpControl.IBaseView {

    /**
     * The five values after task are those passed to PostTaskFinished, returned unchanged.
     */
    void PostTaskSuccess(TaskCenterBean.NewUserTaskListBean task,int handlerType,int first,int second,String taskName,int adapterPos);

    void getHomeTaskConfigSuccess (TaskCenterBean result);
    void getHomeTaskConfigFail ();
}
