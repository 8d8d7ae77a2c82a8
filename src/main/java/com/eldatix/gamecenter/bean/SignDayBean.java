/*
 * Holds one calendar cell: a type flag, a day number named rilishu and whether that day is signed.
 * The three-argument constructor sets all of them.
 */
package com.eldatix.gamecenter.bean;

/**
 * A day cell of the sign calendar; type marks a day of the previous month.
 */
public class SignDayBean {

    public boolean type;
    public int rilishu;
    /**
     * False until set, as is type when the no-argument constructor is used.
     */
    public boolean issign;

    public SignDayBean() {
    }

    public SignDayBean(boolean type, int rilishu, boolean issign) {
        this.type = type;
        this.rilishu = rilishu;
        this.issign = issign;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public int getRilishu() {
        return rilishu;
    }

    public void setRilishu(int rilishu) {
        this.rilishu = rilishu;
    }

    public boolean isIssign() {
        return issign;
    }

    public void setIssign(boolean issign) {
        this.issign = issign;
    }
}
