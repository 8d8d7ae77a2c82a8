/*
 * Keeps the daily task state in shareUtils in step with the task center and reports finished
 * download tasks. saveTaskInfo stores, for each day task, its id, second-type string and done flag
 * under keys for that type. recordPerDayTaskDownloadTime marks a game package with the current
 * DateUtil value when its download starts. postPerDayTaskDownload later reads those stores to pick
 * the first or second download task and hands it to PostTaskFinished. PostTaskFinished posts the
 * task through GameApiService and sets the matching daily done flag when the reply's status is 1.
 * saveTaskInfo must run first, or the ids read back default to 0 and the type ids to an empty
 * string.
 */
package com.eldatix.gamecenter.common;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.TaskCenterBean;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

/**
 * describe :任务
 */
public class TaskHepler {
    /**
     * 发送任务状态
     */

    public static void PostTaskFinished(int taskFirstType,int id,int taskStatus,String taskSecondType,String gamePackage){
        // The request bean carries the handler type, user task id, status and second type;
        // gamePackage is used only by the reply handler below.
        TaskCenterBean.NewUserTaskListBean newUserTaskListBean=new TaskCenterBean.NewUserTaskListBean();
        newUserTaskListBean.setHandlerType(taskFirstType);
        newUserTaskListBean.setUserTaskId(id);
        newUserTaskListBean.setTaskStatus(taskStatus);
        newUserTaskListBean.setTaskSecondType(taskSecondType);

        // The reply reaches onSuccess or onFailed; onFailed does nothing, so no local flag changes
        // and a later call can post the same task again.
        YBClient.getInstance()
                .create(GameApiService.class)
                .finishTask(newUserTaskListBean)
                .compose(RxDispatcherTools.ioMain())
                .subscribe(new ResultCallback<TaskCenterBean.NewUserTaskListBean>() {
                    @Override
                    public void onSuccess(TaskCenterBean.NewUserTaskListBean baseResponse) {

                        // taskSecondType must not be null, because a switch on a null String
                        // throws NullPointerException; a type other than "8" to "12" matches no
                        // case and changes nothing.
                        if (baseResponse != null){
                            switch (taskSecondType){
                                case "8":
                                    // Only a reply status of 1 sets a done flag; any other status
                                    // leaves the stored flag as it was.
                                    if (baseResponse.getTaskStatus()==1){
                                        shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_VIDEO_COMPLETE,true);
                                    }
                                    break;
                                case "9":
                                    if (baseResponse.getTaskStatus()==1){
                                        shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME_COMPLETE,true);
                                        // The package name itself is flagged for the day, which
                                        // postPerDayTaskDownload checks so one game cannot count
                                        // for both download tasks.
                                        shareUtils.saveBooleanDataOnDay(gamePackage,true);
                                    }
                                    // The package's recorded start value is removed whatever the
                                    // reply status, so postPerDayTaskDownload will not match that
                                    // package again until its download start is recorded anew.
                                    shareUtils.removeStringByKey(gamePackage);
                                    break;
                                case "10":
                                    if (baseResponse.getTaskStatus()==1){
                                        shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME_COMPLETE,true);
                                        shareUtils.saveBooleanDataOnDay(gamePackage,true);
                                    }
                                    shareUtils.removeStringByKey(gamePackage);
                                    break;
                                case "11":
                                    if (baseResponse.getTaskStatus()==1) {
                                        shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_OPEN_ONE_GAME_COMPLETE, true);
                                    }
                                    break;
                                case "12":
                                    if (baseResponse.getTaskStatus()==1) {
                                        shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_COMPLETE, true);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }
                });

    }

    /**
     * Posts only when the value stored under the package name equals a fresh
     * DateUtil.getCurrentTime() call, the same call recordPerDayTaskDownloadTime saved; otherwise
     * nothing happens.
     */
    public static void postPerDayTaskDownload(AppInfo appInfo){
        if (DateUtil.getCurrentTime().equals(shareUtils.getStringData(appInfo.getGamePackageName(),""))){
            int id;
             int taskFirstType;
            String taskSecondType;
            //判断第几次下载
            if (!shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME_COMPLETE,false)){
                id=shareUtils.getIntData(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME,0);
                taskFirstType=shareUtils.getIntData(shareUtils.TASK_TYPE_DAY,0);
                taskSecondType=shareUtils.getStringData(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME_TYPE_ID,"");
            }else {
                if (shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME_COMPLETE,false)
                        ||shareUtils.getBooleanDataOnDay(appInfo.getGamePackageName(),false)){
                    // Returns without posting when the second task is already done or this package
                    // already counted for the first task.
                    return;
                }
                id=shareUtils.getIntData(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME,0);
                taskFirstType=shareUtils.getIntData(shareUtils.TASK_TYPE_DAY,0);
                taskSecondType=shareUtils.getStringData(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME_TYPE_ID,"");
            }
            // The package name is passed on so the reply handler can flag it and clear its
            // recorded start value.
            PostTaskFinished(1,id,taskFirstType,taskSecondType,appInfo.getGamePackageName());


        }
    }


    public static void recordPerDayTaskDownloadTime(AppInfo appinfo){

        // Stored under the package name as the key; PostTaskFinished removes this entry after a
        // reply for a download task.
        shareUtils.saveStringData(appinfo.getGamePackageName(), DateUtil.getCurrentTime());
    }

    public static void saveTaskInfo(TaskCenterBean taskCenterBean){
        // A null or empty day task list leaves every stored value as it was.
        if (taskCenterBean.getDayUserTaskList()!=null){
            for (int i=0;i<taskCenterBean.getDayUserTaskList().size();i++){
                shareUtils.saveIntData(shareUtils.TASK_TYPE_DAY,taskCenterBean.getDayUserTaskList().get(0).getTaskFirstType());
                // Each known second type stores three values under its own keys: the task id, the
                // second-type string later passed to PostTaskFinished, and a done flag set true
                // for status 1 and false otherwise, so the server's state overwrites the local
                // flag. Example: an entry "9" with id 42 and status 0 stores 42, "9" and false.
                // When two entries share a second type the later one wins, and a null second type
                // throws at the switch.
                switch (taskCenterBean.getDayUserTaskList().get(i).getTaskSecondType()){
                    case "8":
                        shareUtils.saveIntData(shareUtils.TASK_DAY_VIDEO,taskCenterBean.getDayUserTaskList().get(i).getId());
                        shareUtils.saveStringData(shareUtils.TASK_DAY_VIDEO_TYPE_ID,""+taskCenterBean.getDayUserTaskList().get(i).getTaskSecondType());
                        if (taskCenterBean.getDayUserTaskList().get(i).getTaskStatus()==1){
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_VIDEO_COMPLETE,true);
                        }else {
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_VIDEO_COMPLETE,false);
                        }
                        break;
                    case "9":
                        shareUtils.saveIntData(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME,taskCenterBean.getDayUserTaskList().get(i).getId());
                        shareUtils.saveStringData(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME_TYPE_ID,""+taskCenterBean.getDayUserTaskList().get(i).getTaskSecondType());
                        if (taskCenterBean.getDayUserTaskList().get(i).getTaskStatus()==1){
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME_COMPLETE,true);
                        }else {
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_ONE_GAME_COMPLETE,false);
                        }
                        break;
                    case "10":
                        shareUtils.saveIntData(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME,taskCenterBean.getDayUserTaskList().get(i).getId());
                        shareUtils.saveStringData(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME_TYPE_ID,""+taskCenterBean.getDayUserTaskList().get(i).getTaskSecondType());
                        if (taskCenterBean.getDayUserTaskList().get(i).getTaskStatus()==1){
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME_COMPLETE,true);
                        }else {
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_DOWNLOAD_TWO_GAME_COMPLETE,false);
                        }
                            break;
                    case "11":
                        shareUtils.saveIntData(shareUtils.TASK_DAY_OPEN_ONE_GAME,taskCenterBean.getDayUserTaskList().get(i).getId());
                        shareUtils.saveStringData(shareUtils.TASK_DAY_OPEN_ONE_GAME_TYPE_ID,""+taskCenterBean.getDayUserTaskList().get(i).getTaskSecondType());
                        if (taskCenterBean.getDayUserTaskList().get(i).getTaskStatus()==1){
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_OPEN_ONE_GAME_COMPLETE,true);
                        }else {
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_OPEN_ONE_GAME_COMPLETE,false);
                        }
                            break;
                    case "12":
                        shareUtils.saveIntData(shareUtils.TASK_DAY_ONLINE_GAME,taskCenterBean.getDayUserTaskList().get(i).getId());
                        shareUtils.saveStringData(shareUtils.TASK_DAY_ONLINE_GAME_TYPE_ID,""+taskCenterBean.getDayUserTaskList().get(i).getTaskSecondType());
                        if (taskCenterBean.getDayUserTaskList().get(i).getTaskStatus()==1){
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_COMPLETE,true);
                        }else {
                            shareUtils.saveBooleanDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_COMPLETE,false);
                        }
                            break;
                }
            }


        }
    }

}
