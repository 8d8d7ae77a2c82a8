package com.eldatix.yblib.network;

/**
 * Envelope of the ad hosts (AdsSwitch/GetSwitch, Stat/AdverLog):
 * {"code":0,"msg":"...","detail":{...}}. AdResultCallback treats code 0 or 200 as success.
 */
public class SplashAdResult<T> {

    private int code;
    private String msg;
    private T detail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getDetail() {
        return detail;
    }

    public void setDetail(T detail) {
        this.detail = detail;
    }
}
