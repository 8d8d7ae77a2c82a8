/*
 * Posts one payload over HTTP to the server URL plus /c/v2/ through ReportUploader.postData, which
 * reports the outcome to the given callback.
 */
package app.report2;

import app.stat.QueueConsumer;

public final class SingleUploadTask implements Runnable {

    public final ReportUploader manager;
    public final byte[] data;
    public final QueueConsumer.UploadCallback callback;

    public SingleUploadTask(ReportUploader manager, byte[] data, QueueConsumer.UploadCallback callback) {
        this.manager = manager;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportUploader.postData(ReportUploader.getServerUrl(manager) + "/c/v2/", data, callback);
    }
}
