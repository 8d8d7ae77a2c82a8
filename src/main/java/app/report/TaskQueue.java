/*
 * FIFO queue whose consumer thread starts on demand. offer drops null items, adds the item under
 * the pending lock, starts a QueueThread if none is running and wakes a waiting worker. The thread
 * ends itself after timeoutMs of idleness and is recreated by the next offer.
 */
package app.report;

import java.util.LinkedList;
import java.util.Queue;

public final class TaskQueue<E>  {

    public int timeoutMs = 17000;
    /**
     * Only the first worker ever started sleeps before draining, because QueueThread clears this
     * flag.
     */
    public boolean firstRun = true;
    public Thread worker = null;
    public final Queue<E> pending = new LinkedList<>();
    public final Listener<E> listener;


    public interface Listener<E> {
        void accept(E item);
    }

    public static final class Holder<E> {
        public Listener<E> listener = null;
    }


    public final void offer(E item) {
        if (item == null)
            return;
        synchronized (this.pending) {
            this.pending.offer(item);
            if (this.worker == null) {
                this.worker = new QueueThread(this);
                this.worker.start();
            }
            this.pending.notify();
            return;
        }
    }

    public TaskQueue(Holder<E> builder) {
        this.listener = builder.listener;
    }

    public TaskQueue(final Holder holder, byte unused) {
        this(holder);
    }
}
