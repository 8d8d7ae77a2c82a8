/*
 * Presenter for the task center that sends requests through GameApiService and passes each result
 * to an ITaskCenterView. Each request is built the same way: compose with
 * RxDispatcherTools.ioMain, bind to the lifecycle owner through autoDispose, then subscribe with a
 * ResultCallback. Results are only forwarded when a view is still attached.
 */
package com.eldatix.gamecenter.business.mine.task.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.TaskCenterBean;
import com.eldatix.gamecenter.business.mine.task.view.ITaskCenterView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

/**
 * 任务功能
 */

public class TaskCenterPresenter extends AbstractPresenter<ITaskCenterView> {
    public TaskCenterPresenter(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * Reports a finished task to the server. handerType, first, second, taskName and
     * adapterPosition are not sent; they are handed back unchanged to PostTaskSuccess so the view
     * can tell which entry the reply belongs to.
     */
    public void PostTaskFinished(TaskCenterBean.NewUserTaskListBean bean, int handerType,int first,int second,String taskName,int adapterPosition){
        YBClient.getInstance().create(GameApiService.class)
                .finishTask(bean)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<TaskCenterBean.NewUserTaskListBean>() {
                    @Override
                    public void onFailed(int code, String rspDes) {
                        // The view can be gone by the time the reply arrives; a null view means
                        // the result is dropped.
                        if (getView() != null) {
                            getView().loadError(code, rspDes);
                        }
                    }

                    @Override
                    public void onSuccess(TaskCenterBean.NewUserTaskListBean task) {
                        if (getView() != null) {
                            getView().PostTaskSuccess(task, handerType,first,second,taskName,adapterPosition);
                        }
                    }
                });
    }

    /**
     * 获取任务配置
     */
    public void gethomeTaskConfig () {
        // Fetches the whole task configuration and hands it to getHomeTaskConfigSuccess as one
        // TaskCenterBean.
        YBClient.getInstance().create(GameApiService.class)
                .getTaskConfig()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<TaskCenterBean>() {
                    @Override
                    public void onFailed(int i, String s) {
                        if (getView() != null) {
                            // The error code and message are dropped here; the view is only told
                            // that loading failed.
                            getView().getHomeTaskConfigFail();
                        }
                    }

                    @Override
                    public void onSuccess(TaskCenterBean taskCenterBean) {
                        if (getView() != null) {
                            getView().getHomeTaskConfigSuccess(taskCenterBean);
                        }
                    }
                });
    }
}
