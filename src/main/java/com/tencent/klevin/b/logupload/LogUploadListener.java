/*
 * Receives the outcome of each log upload and feeds it back into LogReporter. On success, the
 * server's level, batch size and interval in seconds replace the current settings. On success or
 * error, a flush is requested while logs are still pending, so a backlog drains batch by batch.
 */
package com.tencent.klevin.b.logupload;

public final class LogUploadListener implements LogUploader.UploadListener {
    // -2 (level) and -1 (size, interval) keep the current setting
    @Override
    public void onUploadConfig(int logLevel,int uploadNum,int intervalTime) {
        // The flush is requested before the new settings are applied, so its delay uses the
        // previous uploadIntervalMillis.
        if (LogReporter.getPendingLogs().size() > 0) {
            LogReporter.requestFlush();
        }
        LogReporter.setReportLevel(logLevel == -2
                ? LogReporter.getReportLevel() : logLevel);
        LogReporter.setUploadBatchSize(uploadNum == -1
                ? LogReporter.getBatchSize() : uploadNum);
        // Converts seconds to milliseconds: 5 becomes 5000.
        LogReporter.setUploadIntervalMillis(intervalTime == -1 ?
                LogReporter.getUploadIntervalMillis() : (intervalTime * 1000));
    }

    @Override
    public void onError(int code, String msg) {
        new StringBuilder().append("onError code=").append(code).
                append(" msg=").append(msg).toString();
            // The failed request's items were already taken out of pendingLogs, so this flush
            // sends only items still pending.
            if (LogReporter.getPendingLogs().size() > 0) {
                LogReporter.requestFlush();
            }
    }
}
