/*
 * Parses a server reply of three \r\n-separated lines, a [common] header, then result= and time=,
 * into a ReportResult, returning null when the reply is empty or the lines are out of shape.
 */
package app.report2;

import android.text.TextUtils;

import app.util.SdkLog;

public final class ReportResult {
    public long time;
    public int result;

    public ReportResult() {
        this.time = 0;
        this.result = 0;
    }

    /**
     * 上报结果解析
     *
     * @param text 上报响应报文
     */
    public static ReportResult parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String lines[] = text.split("\r\n");
        ReportResult response = new ReportResult();
        //[common]\r\nresult=\r\ntime=\r\n
        if (lines == null || lines.length < 3) {
            return response;
        }
        if (!lines[0].contains("[common]")) {
            return null;
        }
        if (lines[1].startsWith("result=")) {
            String resultStr = lines[1].substring("result=".length()).trim();
            try {
                // A non-numeric value is logged and leaves the field at its default of 0; the same
                // holds for time below.
                response.result = Integer.parseInt(resultStr);
            } catch (NumberFormatException e) {
                SdkLog.logException(e);
            }
        } else {
            return null;
        }
        if (lines[2].startsWith("time=")) {
            String timeStr = lines[2].substring("time=".length()).trim();
            try {
                response.time = Long.parseLong(timeStr);
            } catch (NumberFormatException e) {
                SdkLog.logException(e);
            }
        } else {
            return null;
        }
        return response;
    }
}
