/*
 * Pairs a label text with an int value, both public and reached through plain get/set pairs; the
 * int stays 0 when unset.
 */
package com.eldatix.gamecenter.bean;

/**
 * A user tag.
 */
public class UserLabelBean {

    public String labelText;
    public int labelVal;

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public int getLabelVal() {
        return labelVal;
    }

    public void setLabelVal(int labelVal) {
        this.labelVal = labelVal;
    }
}
