/*
 * Holds the wheel activity config: its id, a rule text, an available count, a coin cost, three int
 * button codes and a list of PrizeInfoListBean prizes, each with an id, name, icon and message.
 * Fields are public and the get/set pairs read or write them directly, so nothing is worked out
 * here.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Reply of game/activity/homeActivityConfig.
 */
public class TurntableLotteryBean {

    public int id;
    /**
     * The rule text as one String, stored unchanged.
     */
    public String activityRule;
    /**
     * Kept as sent; no count is taken off here and it isn't compared with coinConsume, so a caller
     * must do that.
     */
    public int availableNumber;
    public int coinConsume;
    /**
     * The three button fields are int codes, not booleans, and each is 0 when never set.
     */
    public int activityButton;
    public int freeButton;
    public int videoButton;
    /**
     * Null until set; the prize order is the list order.
     */
    public List<PrizeInfoListBean> prizeInfoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
    }

    public int getAvailableNumber() {
        return availableNumber;
    }

    public void setAvailableNumber(int availableNumber) {
        this.availableNumber = availableNumber;
    }

    public int getCoinConsume() {
        return coinConsume;
    }

    public void setCoinConsume(int coinConsume) {
        this.coinConsume = coinConsume;
    }

    public int getActivityButton() {
        return activityButton;
    }

    public void setActivityButton(int activityButton) {
        this.activityButton = activityButton;
    }

    public int getFreeButton() {
        return freeButton;
    }

    public void setFreeButton(int freeButton) {
        this.freeButton = freeButton;
    }

    public int getVideoButton() {
        return videoButton;
    }

    public void setVideoButton(int videoButton) {
        this.videoButton = videoButton;
    }

    public List<PrizeInfoListBean> getPrizeInfoList() {
        return prizeInfoList;
    }

    public void setPrizeInfoList(List<PrizeInfoListBean> prizeInfoList) {
        this.prizeInfoList = prizeInfoList;
    }

    /**
     * A prize of the wheel.
     */
    public static class PrizeInfoListBean {

        /**
         * The prize id is an int, while prizeIcon and prizeMessage are plain Strings with no
         * format check.
         */
        public int id;
        public String prizeName;
        public String prizeIcon;
        public String prizeMessage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public String getPrizeIcon() {
            return prizeIcon;
        }

        public void setPrizeIcon(String prizeIcon) {
            this.prizeIcon = prizeIcon;
        }

        public String getPrizeMessage() {
            return prizeMessage;
        }

        public void setPrizeMessage(String prizeMessage) {
            this.prizeMessage = prizeMessage;
        }
    }
}
