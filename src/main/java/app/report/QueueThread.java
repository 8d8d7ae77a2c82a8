/*
 * Worker thread that drains a TaskQueue. On the queue's first run it sleeps 3 seconds. It then
 * takes items one at a time while holding the pending-list lock, and calls the listener after
 * releasing the lock, so offer is not blocked by slow processing. If nothing arrives within
 * timeoutMs, or the wait is interrupted, it clears the queue's worker field while still holding
 * the lock and exits, so the next offer starts a new thread.
 */
package app.report;

import app.util.SdkLog;

public final class QueueThread extends Thread {

    public final TaskQueue queue;

    public QueueThread(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        SdkLog.logDebug("创建消费队列线程");
        if (this.queue.firstRun) {
            this.queue.firstRun = false;
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        while(true) {
            Object item;
            synchronized(this.queue.pending) {
                if (this.queue.pending.isEmpty()) {
                    try {
                        this.queue.pending.wait(this.queue.timeoutMs);
                        if (this.queue.pending.isEmpty()) {
                            this.queue.worker = null;
                            return;
                        }
                    } catch (InterruptedException e) {
                        this.queue.worker = null;
                        return;
                    }
                }

                item = this.queue.pending.poll();
            }

            TaskQueue.Listener listener = this.queue.listener;
            if (listener != null) {
                listener.accept(item);
            }
        }
    }
}
