/*
 * Fetches the main screen's data through GameApiService and hands the results to an IMainView: a
 * version check, task configuration, submission of a message answer, and the home message list.
 * Each request is built from the YBClient singleton, run through RxDispatcherTools.ioMain(), and
 * auto-disposed against the LifecycleOwner given to the constructor. Version, answer and message
 * results go to the view, and each callback checks getView() for null before calling it. Task
 * configuration goes only to TaskHepler.saveTaskInfo and never reaches the view.
 */
package com.eldatix.gamecenter.business.main.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.CommitMessageAnswer;
import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.TaskCenterBean;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.main.view.IMainView;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class MainPresenter extends AbstractPresenter<IMainView> {
    /**
     * The lifecycle owner is kept by AbstractPresenter, and every request passes it to autoDispose
     * so that its subscription ends with that owner.
     */
    public MainPresenter(LifecycleOwner mLifecycleOwner) {
        super(mLifecycleOwner);
    }

    /**
     * Asks for the newest APK record of this package id and turns it into an upgrade decision for
     * the view; a failure is reported through loadError.
     */
    public void checkVersion() {
        YBClient.getInstance()
                .create(GameApiService.class)
                .getNewestApk("com.eldatix.gamecenter")
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<UpDataRec>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(UpDataRec data) {
                        if (getView() != null) {
                            // An upgrade is flagged only for a non-null record whose versionCode
                            // is nonzero and above 21. For example, 22 gives true, while 21 or 0
                            // gives false; a null record gives false and is still passed on.
                            final boolean needUpgrade = data != null && data.getVersionCode() != 0 && 21 < data.getVersionCode();
                            getView().needUpgradePrompt(needUpgrade, data);
                        }
                    }
                });
    }

    /**
     * Loads the task configuration and stores a non-null result with TaskHepler.saveTaskInfo; the
     * view is not involved.
     */
    public void getTaskList() {
        YBClient.getInstance().create(GameApiService.class)
                .getTaskConfig()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<TaskCenterBean>() {
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(TaskCenterBean data) {
                        if (data != null) {
                            TaskHepler.saveTaskInfo(data);
                        }
                    }
                });
    }

    /**
     * Sends the user's answer to one message. label is the one chosen, or an empty string when the
     * popup was closed. The returned list drives the unread-message prompt.
     */
    public void postCommitMessage(String label, String id) {
        CommitMessageAnswer commitMessageAnswer = new CommitMessageAnswer();
        commitMessageAnswer.setMessageId(id);
        commitMessageAnswer.setLabel(label);
        YBClient.getInstance()
                .create(GameApiService.class)
                .submitLabelOption(commitMessageAnswer)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<HomeMessageBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<HomeMessageBean> data) {
                        if (getView() != null) {
                            getView().handleMessagePrompt(data);
                        }
                    }
                });
    }

    /**
     * Loads the home messages and passes the list to handleHomeMessage, which shows the popups one
     * by one.
     */
    public void requestHomeMessage() {
        YBClient.getInstance()
                .create(GameApiService.class)
                .getHomeMessages()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<HomeMessageBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<HomeMessageBean> data) {
                        if (getView() != null) {
                            getView().handleHomeMessage(data);
                        }
                    }
                });
    }

}
