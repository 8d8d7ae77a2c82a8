/*
 * Routes SDK exceptions into the SDK's own report queue as error events, and offers a debug switch
 * that turns schema errors into exceptions. logDebug produces no output.
 */
package app.util;

import android.content.ContentValues;
import android.os.Process;

import app.stat.ConsumerThread;
import app.report.ReportManager;
import app.upload.ReportRequest;
import app.upload.UploadMode;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class SdkLog {
    /**
     * When true, reportError sends nothing and throwIfDebug may throw.
     */
    public static boolean enabled = false;
    public static String lastMessage = "";
    public static int errorCount = 0;

    /**
     * log the exception
     *
     * @param e the exception
     */
    public static void logException(Exception e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The recorded trace is printed as is, so the report shows where the exception was
        // thrown.
        e.printStackTrace(printWriter);
        reportError(stringWriter.toString());
        printWriter.close();
        try {
            stringWriter.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public static void logDebug(String msg) {
        // Produces no output.
    }

    public static void logWithProcess(String message) {
        if (enabled) {
            String s = message + "   PID:" + Process.myPid() + " TID:" + Process.myTid();
        }
    }


    /**
     * Throws only when enabled is true and uploads are enabled. Otherwise callers continue with
     * their own fallback.
     */
    public static void throwIfDebug(String msg) {
        if (enabled && ConsumerThread.isUploadEnabled()) {
            throw new RuntimeException(msg);
        }
    }

    public static void reportError(String message) {
        if (enabled) {
            return;
        }
        UploadMode uploadScope = ConsumerThread.getUploadMode();
        if (uploadScope == UploadMode.CLOSED) {
            return;
        }
        // A message is sent only if it differs, ignoring case, from the previously reported one.
        // Since the check runs before the increment, at most 11 reports go out (errorCount 0
        // through 10). Each is queued as a type 6 request for table 85 with err_code 0.
        if (errorCount <= 10 && !message.equalsIgnoreCase(lastMessage)) {
            lastMessage = message;
            ContentValues contentValues = new ContentValues();
            contentValues.put("err_code", 0);
            contentValues.put("msg", message);
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.type = 6;
            reportRequest.tableName = "85";
            reportRequest.values  = contentValues;
            ReportManager.getInstance().enqueue(reportRequest);
            errorCount++;
        }
    }
}
