package app.report;

import app.stat.QueueConsumer;

public final class FlushTask implements QueueConsumer.Task {

    public final EncryptTask task;

    public FlushTask(EncryptTask task) {
        this.task = task;
    }

    @Override
    public final void execute() {
        // Passes the owner and the callback stored in the EncryptTask to forwardFlush.
        ReportManager.forwardFlush(task.owner, task.callback);
    }
}
