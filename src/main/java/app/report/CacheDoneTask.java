/*
 * Completion callback for CacheCheckTask: it clears the owner's service-active flag so that a
 * later check can start another cache pass.
 */
package app.report;

import app.stat.QueueConsumer;
import app.util.SdkLog;

public final class CacheDoneTask implements QueueConsumer.Task {
    public final CacheCheckTask checkTask;

    public CacheDoneTask(CacheCheckTask checkTask) {
        this.checkTask = checkTask;
    }

        @Override
    public final void execute() {
        SdkLog.logDebug("完成自动上报");
        ReportManager.setServiceActive(this.checkTask.owner, false);

    }
}
