/*
 * Connects a TaskQueue to the ReportManager. Each dequeued object is cast to ReportRequest and,
 * unless it is null, passed to ReportManager.processRequest on the queue's worker thread.
 */
package app.report;

import app.upload.ReportRequest;

public final class QueueListener implements TaskQueue.Listener {
     public final ReportManager manager;
     public QueueListener(ReportManager manager) {
         this.manager = manager;
     }

    @Override
    public final void accept(Object value) {
        ReportRequest item = (ReportRequest)value;
        if (item != null)
            ReportManager.processRequest(manager, item);
    }
}
