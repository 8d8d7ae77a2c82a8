/*
 * Task that hands the "encrypt" cache file from the owner's context to a ReportUploader as a
 * single batch. The FlushTask it passes along carries this task, so the uploader's completion
 * reaches ReportManager.forwardFlush with this task's owner and the stored callback.
 */
package app.report;

import app.report2.ReportUploader;
import app.stat.QueueConsumer;
import app.util.CacheFiles;

public final class EncryptTask implements QueueConsumer.Task {

    public final ReportManager owner;
    public final ReportUploader uploader;
    public final QueueConsumer.Task callback;

    public EncryptTask(ReportManager owner, ReportUploader uploader, final QueueConsumer.Task task) {
        this.owner = owner;
        this.uploader = uploader;
        callback = task;
    }

    @Override
    public final void execute() {
        // FlushTask takes this task and later runs its callback through forwardFlush.
        uploader.submitBatch(CacheFiles.getCacheFile(ReportManager.getContext(this.owner), "encrypt"),
                new FlushTask(this)
        );
    }
}
