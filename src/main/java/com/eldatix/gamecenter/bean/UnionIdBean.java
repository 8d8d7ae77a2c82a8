/*
 * Wraps one unionId String, null until set, with a plain get/set pair.
 */
package com.eldatix.gamecenter.bean;

/**
 * Reply of device/uid.
 */
public class UnionIdBean {

    public String unionId;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
