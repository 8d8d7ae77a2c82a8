/*
 * Read-only holder of the system-report reply, carrying only its status code and message.
 */
package com.eldatix.unionid.entity;

/**
 * Reply of /device/system: {"code":0,"msg":"..."}.
 */
public class UnidSystemInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
