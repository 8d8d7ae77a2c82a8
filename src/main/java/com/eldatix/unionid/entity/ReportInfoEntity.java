/*
 * Read-only holder of the union-id reply with no setters; code and msg report the outcome, and
 * data carries the id and the first link time as strings.
 */
package com.eldatix.unionid.entity;

/**
 * Reply of /device/uid: {"code":0,"msg":"...","data":{"unionId":"...","firstLinkTime":"..."}}.
 */
public class ReportInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String unionId;
        private String firstLinkTime;

        public String getUnionId() {
            return unionId;
        }

        public String getFirstLinkTime() {
            return firstLinkTime;
        }
    }
}
