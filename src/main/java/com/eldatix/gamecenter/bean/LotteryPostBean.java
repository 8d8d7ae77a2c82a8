/*
 * Request data sent when a lottery button is pressed, held in three public fields with getters and
 * setters.
 */
package com.eldatix.gamecenter.bean;

/**
 * 福利抽奖点击之后提交的数据
 */
public class LotteryPostBean {

    public String id;  //转盘活动id
    /**
     * Kept as a String rather than a boolean, so whatever text the caller sets is passed on
     * unchanged.
     */
    public String  isFree;  //是否免费
    public int buttonType;//抽奖按钮类型

    public int getButtonType() {
        return buttonType;
    }

    public String getId() {
        return id;
    }

    public String  getIsFree() {
        return isFree;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }
}
