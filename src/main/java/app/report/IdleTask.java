package app.report;

import app.stat.QueueConsumer;

public final class IdleTask implements QueueConsumer.Task {

    public final ReportManager manager;

    public IdleTask(ReportManager manager) {
        this.manager = manager;
    }

    /**
     * Does nothing when run. onActivityPaused passes it to reportCacheData.
     */
    @Override
    public final void execute() {
    }
}
