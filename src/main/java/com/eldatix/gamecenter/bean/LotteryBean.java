/*
 * Result of one lottery draw: a status code, the index of the prize, its name and the message to
 * show, held in public fields with getters and setters and no other logic.
 */
package com.eldatix.gamecenter.bean;

//福利抽奖bean
public class LotteryBean {

    public int lotteryStatus; //抽奖结果状态
    /**
     * No range check is done here, and it is 0 when never set.
     */
    public int prizeIndex;  //奖品下标
    public String prizeName; //奖品名称
    public String prizeMessage; //中奖信息

    public int getLotteryStatus() {
        return lotteryStatus;
    }

    public int getPrizeIndex() {
        return prizeIndex;
    }

    public String getPrizeMessage() {
        return prizeMessage;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public void setPrizeIndex(int prizeIndex) {
        this.prizeIndex = prizeIndex;
    }

    public void setPrizeMessage(String prizeMessage) {
        this.prizeMessage = prizeMessage;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }
}
