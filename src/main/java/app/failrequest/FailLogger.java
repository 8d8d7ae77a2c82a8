/*
 * Sends debug messages from the failed-request code to Logcat under the tag "FailRequest".
 */
package app.failrequest;

import android.util.Log;

/**
 * 失败请求库的调试日志
 */
public final class FailLogger {

    public static void log(String message) {
        Log.d("FailRequest", message);
    }
}
