/*
 * Read-only holder of the server-time reply; nothing here sets detail or dt, and dt stays text for
 * the caller to parse.
 */
package com.eldatix.unionid.entity;

/**
 * Reply of /Time/GetServerTime: {"detail":{"dt":"<seconds>"}}.
 */
public class FirstLinkTimeBean {

    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String dt;

        public String getDt() {
            return dt;
        }
    }
}
