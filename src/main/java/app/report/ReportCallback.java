/*
 * Upload callback for plain packets sent by ReportManager.reportData. It logs each outcome and
 * forwards it to nextCallback when one is set. On failure it saves the bytes to the "urgent" cache
 * so that a later cache resend can deliver them.
 */
package app.report;

import app.stat.QueueConsumer;
import app.util.CacheFiles;
import app.util.SdkLog;

public final class ReportCallback implements QueueConsumer.UploadCallback {
    public final ReportManager manager;
    public final String tableName;
    public final QueueConsumer.UploadCallback nextCallback;

    public ReportCallback(ReportManager manager, String tableName) {
        this.manager = manager;
        this.tableName = tableName;
        this.nextCallback = null;
    }

    @Override
    public final void onSuccess() {
        SdkLog.logDebug("上报数据成功：" + this.tableName);
        if (this.nextCallback != null) {
            this.nextCallback.onSuccess();
        }
    }

    @Override
    public final void onFailure(byte[] plainBytes) {
        SdkLog.logDebug("上报失败：" + this.tableName);
        if (this.nextCallback != null) {
            this.nextCallback.onFailure(plainBytes);
        }
        // The bytes are cached after the forwarding step, so they are saved whether or not a next
        // callback exists.
        CacheFiles.writeLockedFile(ReportManager.getContext(manager),"urgent", this.tableName, plainBytes);
    }

}
