// Stand-in for the GDT (Tencent Youlianghui) ad SDK error value handed to the listeners.
package com.qq.e.comm.util;

public class AdError {

    /**
     * What every GDT stand-in load reports: it has no ads to serve.
     */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
