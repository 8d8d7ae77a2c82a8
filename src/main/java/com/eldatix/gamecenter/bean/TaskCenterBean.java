/*
 * Holds the task configuration reply as two lists, one of new-user tasks and one of daily tasks,
 * both using the same NewUserTaskListBean type. Each task carries ids, int type and status codes,
 * a coin amount, a title and description, and a total and a completed count. Every field is public
 * and its get/set pair only reads or writes it, so nothing is derived here.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Reply of game/task/homeTaskConfig.
 */
public class TaskCenterBean {

    public List<NewUserTaskListBean> newUserTaskList;
    /**
     * Daily tasks reuse NewUserTaskListBean, so both lists share one item shape.
     */
    public List<NewUserTaskListBean> dayUserTaskList;

    public List<NewUserTaskListBean> getNewUserTaskList() {
        return newUserTaskList;
    }

    public void setNewUserTaskList(List<NewUserTaskListBean> newUserTaskList) {
        this.newUserTaskList = newUserTaskList;
    }

    public List<NewUserTaskListBean> getDayUserTaskList() {
        return dayUserTaskList;
    }

    public void setDayUserTaskList(List<NewUserTaskListBean> dayUserTaskList) {
        this.dayUserTaskList = dayUserTaskList;
    }

    /**
     * A task; also the body and reply of game/task/taskFinished.
     */
    public static class NewUserTaskListBean {

        /**
         * id and userTaskId are two separate ints, and each is 0 until set.
         */
        public int id;
        public int userTaskId;
        public int handlerType;
        public int taskFirstType;
        /**
         * The only type field kept as a String; taskFirstType is an int.
         */
        public String taskSecondType;
        /**
         * The status codes are ints stored as given, without a range check.
         */
        public int taskStatus;
        public int coinStatus;
        /**
         * A coin amount as an int; 0 when unset.
         */
        public int coin;
        public String taskTitle;
        public String taskDescription;
        /**
         * Progress is kept as two raw counts and no ratio is stored. For example, totalNumber 3
         * and completedNumber 1 means 1 of 3 done, and working out a fraction needs a check for a
         * total of 0 before dividing.
         */
        public int totalNumber;
        public int completedNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserTaskId() {
            return userTaskId;
        }

        public void setUserTaskId(int userTaskId) {
            this.userTaskId = userTaskId;
        }

        public int getHandlerType() {
            return handlerType;
        }

        public void setHandlerType(int handlerType) {
            this.handlerType = handlerType;
        }

        public int getTaskFirstType() {
            return taskFirstType;
        }

        public void setTaskFirstType(int taskFirstType) {
            this.taskFirstType = taskFirstType;
        }

        public String getTaskSecondType() {
            return taskSecondType;
        }

        public void setTaskSecondType(String taskSecondType) {
            this.taskSecondType = taskSecondType;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public int getCoinStatus() {
            return coinStatus;
        }

        public void setCoinStatus(int coinStatus) {
            this.coinStatus = coinStatus;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getCompletedNumber() {
            return completedNumber;
        }

        public void setCompletedNumber(int completedNumber) {
            this.completedNumber = completedNumber;
        }
    }
}
