/*
 * Runs one batch upload of a cache directory on the uploader's executor, holding that uploader's
 * lock so that batch runs submitted through this task for the same uploader don't overlap.
 */
package app.report2;

import app.stat.QueueConsumer;

import java.io.File;

public final class BatchUploadTask implements Runnable {

    public final ReportUploader manager;
    public final File directory;
    public final QueueConsumer.Task callback;

    public BatchUploadTask(ReportUploader manager, File directory, QueueConsumer.Task callback) {
        this.manager = manager;
        this.directory = directory;
        this.callback = callback;
    }

    @Override
    public final void run() {
        synchronized (ReportUploader.getLock(manager)) {
            ReportUploader.uploadBatch(manager, directory, callback);
        }
    }
}
