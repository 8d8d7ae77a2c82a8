/*
 * Settles one cached file after its upload: on success the file is deleted, and on failure its
 * retry counter is bumped through CacheFiles while the file stays in place for a later batch.
 */
package app.report2;

import app.stat.QueueConsumer;
import app.util.CacheFiles;
import app.util.SdkLog;

import java.io.File;

public final class FileUploadCallback implements QueueConsumer.UploadCallback {

    public final ReportUploader manager;
    public final File file;

    public FileUploadCallback(ReportUploader manager, File file) {
        this.manager = manager;
        this.file = file;
    }

    @Override
    public final void onFailure(byte[] data) {
        CacheFiles.bumpFileCounter(file);
        SdkLog.logDebug("上报缓存加密数据：" + file.getName() + "失败");
    }

    @Override
    public final void onSuccess() {
        boolean ok = file.delete();
        SdkLog.logDebug("上报缓存加密数据：" + file.getName() + "成功，删除：" + ok);
    }
}
