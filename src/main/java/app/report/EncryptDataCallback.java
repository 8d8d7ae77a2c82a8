/*
 * Upload callback for encrypted packets built by ReportManager.processRequest. Success is only
 * logged, while a failed send writes the packet bytes into the "encrypt" cache of the manager's
 * context, keyed by this table name, for a later attempt.
 */
package app.report;

import app.stat.QueueConsumer;
import app.util.CacheFiles;
import app.util.SdkLog;

public final class EncryptDataCallback implements QueueConsumer.UploadCallback {
    public final String tableName;
    public final ReportManager manager;

    public EncryptDataCallback(ReportManager manager, String tableName) {
        this.manager = manager;
        this.tableName = tableName;
    }

    @Override
    public final void onSuccess() {
        SdkLog.logDebug("上报加密数据成功：" + this.tableName);
    }

    @Override
    public final void onFailure(byte[] data) {
        CacheFiles.writeLockedFile(ReportManager.getContext(manager),"encrypt", this.tableName, data);
        SdkLog.logDebug("上报加密数据失败：" + this.tableName);
    }

}
