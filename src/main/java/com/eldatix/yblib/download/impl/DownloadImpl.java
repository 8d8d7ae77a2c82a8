/*
 * Runs resumable HTTP downloads keyed by url on background threads and reports them to per-url
 * listener lists on the main thread. startDownload registers a listener, creates a Task, stores it
 * as waiting and queues it; pollWaiting hands queued tasks to the executor while fewer than
 * MAX_RUNNING are counted as running. Each Task reads its saved state, requests the remaining
 * bytes with a Range header, writes them into the url's file and ends through finish, which stores
 * the final status and notifies listeners. mTasks, mWaiting and mRunning are changed only under
 * the instance lock.
 */
package com.eldatix.yblib.download.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.room.DownloadDataBaseManager;
import com.eldatix.yblib.download.room.DownloadTaskInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resumable HTTP downloader. At most MAX_RUNNING downloads run at once on worker threads; the
 * others wait in a queue. A task resumes from the bytes already in its file with a Range request.
 * Listeners are kept per url and tag, and every event reaches them on the main thread.
 */
public final class DownloadImpl {

    /**
     * Kept by the mRunning count, not by the executor, whose cached pool would start any number of
     * threads.
     */
    public static final int MAX_RUNNING = 2;
    public static final int ERROR_URL = -1;
    /**
     * Used for I/O failures and bodies that end short; HTTP failures pass the status code itself,
     * such as 404, as the error code.
     */
    public static final int ERROR_IO = -2;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * The JVM builds INSTANCE on first use of Holder, giving lazy, thread-safe creation without
     * locking.
     */
    private static class Holder {
        private static final DownloadImpl INSTANCE = new DownloadImpl();
    }

    public static DownloadImpl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Told on the main thread each time a slot frees and the waiting queue is polled.
     */
    public interface OnIdleTaskPollListener {
        void onIdleTaskPoll();
    }

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lists are copy-on-write so dispatch on the main thread can iterate while other threads add
     * or remove listeners; a url's list outlives its task until removeCallbacks.
     */
    private final ConcurrentHashMap<String, List<DownloadCallback>> mCallbacks = new ConcurrentHashMap<>();
    /**
     * Every live task (running or waiting) by url.
     */
    private final Map<String, Task> mTasks = new ConcurrentHashMap<>();
    /**
     * Not thread-safe by itself; every access holds the DownloadImpl lock.
     */
    private final ArrayDeque<Task> mWaiting = new ArrayDeque<>();
    /**
     * Counts tasks handed to the executor, including one blocked on its paused predecessor; it
     * drops only in pollWaiting(true).
     */
    private int mRunning;
    private OnIdleTaskPollListener mIdleListener;

    private DownloadImpl() {
    }

    public void setOnIdleTaskPollListener(OnIdleTaskPollListener listener) {
        this.mIdleListener = listener;
    }

    /**
     * Registers the callback and starts (or queues) the download of url. A url that already has a
     * live task only gets the callback.
     *
     * @param totalSize expected size in bytes, used when the server sends none
     */
    public void startDownload(String url, long totalSize, @NonNull DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            runOnMain(() -> callback.error(ERROR_URL, "download url is empty"));
            return;
        }
        // Registered before queuing, so this listener also receives prepare and every later event.
        registerCallbacks(url, callback);
        Task task;
        synchronized (this) {
            Task old = mTasks.get(url);
            // A paused task may still be running until it sees the flag, so it does not block a
            // restart.
            if (old != null && !old.paused) {
                return;
            }
            // The new task keeps a link to the paused one and waits for it before touching the
            // shared file.
            task = new Task(url, totalSize, old);
            mTasks.put(url, task);
            saveState(task, DownloadTaskInfo.STATUS_WAITING, -1);
            mWaiting.add(task);
        }
        dispatch(url, DownloadCallback::prepare);
        pollWaiting(false);
    }

    /**
     * Stops the download of url. Its listeners get pause(); the bytes on disk are kept.
     */
    public void pauseDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean wasWaiting;
        synchronized (this) {
            Task task = mTasks.get(url);
            if (task == null || task.paused) {
                return;
            }
            task.paused = true;
            // remove tells whether the task was still queued, which decides who reports the pause.
            wasWaiting = mWaiting.remove(task);
            if (wasWaiting) {
                // A queued task never runs, so it is dropped and its pause is stored and reported
                // here.
                mTasks.remove(url);
                saveState(task, DownloadTaskInfo.STATUS_PAUSE, -1);
            } else if (task.call != null) {
                // A running task notices the flag or the cancelled call and reports pause through
                // finish; if its call is not created yet, download checks paused right after
                // creating it.
                task.call.cancel();
            }
        }
        if (wasWaiting) {
            dispatch(url, DownloadCallback::pause);
        }
    }

    /**
     * Pauses every running and waiting download.
     */
    public void cancelAllTasks() {
        List<String> urls;
        synchronized (this) {
            // Urls are copied under the lock, then paused one by one, since pauseDownload takes
            // the lock itself.
            urls = new ArrayList<>(mTasks.keySet());
        }
        for (String url : urls) {
            pauseDownload(url);
        }
    }

    public boolean hasTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Task task = mTasks.get(url);
        // A task that was paused but has not ended yet counts as absent.
        return task != null && !task.paused;
    }

    /**
     * Adds a listener for url. A listener with the same tag is replaced.
     */
    public void registerCallbacks(String url, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        List<DownloadCallback> list = mCallbacks.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first registrations for one url, so both land
            // in the same list.
            List<DownloadCallback> prev = mCallbacks.putIfAbsent(url, list);
            if (prev != null) {
                list = prev;
            }
        }
        // Iteration runs over a snapshot, so removing a same-tag listener inside the loop is
        // allowed; if this very instance is already present the method returns without a
        // duplicate.
        for (DownloadCallback cb : list) {
            if (cb == callback) {
                return;
            }
            if (TextUtils.equals(cb.getTag(), callback.getTag())) {
                list.remove(cb);
            }
        }
        list.add(callback);
    }

    public boolean hasRegisterCallback(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<DownloadCallback> list = mCallbacks.get(url);
        if (list == null) {
            return false;
        }
        for (DownloadCallback cb : list) {
            if (TextUtils.equals(cb.getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    public void removeCallback(String url, DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<DownloadCallback> list = mCallbacks.get(url);
        if (list != null) {
            list.remove(callback);
        }
    }

    public void removeCallbackByTag(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<DownloadCallback> list = mCallbacks.get(url);
        if (list == null) {
            return;
        }
        for (DownloadCallback cb : list) {
            if (TextUtils.equals(cb.getTag(), tag)) {
                list.remove(cb);
            }
        }
    }

    /**
     * Drops every listener of url.
     */
    public void removeCallbacks(String url) {
        if (!TextUtils.isEmpty(url)) {
            mCallbacks.remove(url);
        }
    }

    /**
     * Starts waiting tasks while slots are free.
     *
     * @param slotFreed a task just ended, so the idle listener is told
     */
    private void pollWaiting(boolean slotFreed) {
        synchronized (this) {
            if (slotFreed) {
                // The slot of the task that just ended is freed before refilling, under the same
                // lock.
                mRunning--;
            }
            // Example: with two running and three queued, one ending drops the count to one, so
            // exactly one queued task starts.
            while (mRunning < MAX_RUNNING && !mWaiting.isEmpty()) {
                Task next = mWaiting.poll();
                mRunning++;
                mExecutor.execute(next);
            }
        }
        if (slotFreed) {
            OnIdleTaskPollListener listener = mIdleListener;
            if (listener != null) {
                // Sent after every task end, even when nothing was waiting.
                runOnMain(listener::onIdleTaskPoll);
            }
        }
    }

    private void saveState(Task task, int status, long downloadedLen) {
        // Updates the stored record when one exists, so fields not set here keep their saved
        // values.
        DownloadTaskInfo info = DownloadDataBaseManager.getInstance().query(task.url);
        if (info == null) {
            info = new DownloadTaskInfo();
            info.url = task.url;
        }
        info.filePath = task.file.getAbsolutePath();
        info.status = status;
        // -1 keeps the stored byte count, and a total of 0 or less never overwrites a known total.
        if (downloadedLen >= 0) {
            info.downloadedLen = downloadedLen;
        }
        if (task.total > 0) {
            info.totalLen = task.total;
        }
        DownloadDataBaseManager.getInstance().save(info);
    }

    private interface Event {
        void send(DownloadCallback callback);
    }

    private void dispatch(String url, Event event) {
        runOnMain(() -> {
            // The list is looked up when the posted event runs, so listeners removed before then
            // miss it.
            List<DownloadCallback> list = mCallbacks.get(url);
            if (list == null) {
                return;
            }
            for (DownloadCallback cb : list) {
                event.send(cb);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread events run synchronously, e.g. prepare reaches listeners before
        // startDownload returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private final class Task implements Runnable {
        final String url;
        final File file;
        final Task previous;
        /**
         * Released when run ends, whatever the outcome, so a restarted task of the same url can
         * wait for it.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Written by pauseDownload on another thread and polled by the worker between reads.
         */
        volatile boolean paused;
        volatile Call call;
        long total;

        Task(String url, long totalSize, Task previous) {
            this.url = url;
            this.file = DownloadFileUtils.getDownloadFile(url);
            this.previous = previous;
            this.total = totalSize;
        }

        @Override
        public void run() {
            try {
                // Waiting here keeps this task's running slot taken until the predecessor ends.
                if (previous != null) {
                    // the paused task of the same url may still hold the file
                    previous.finished.await();
                }
                download();
            } catch (InterruptedException e) {
                // An interrupted wait is treated as a pause, keeping the bytes already on disk.
                finish(DownloadTaskInfo.STATUS_PAUSE, file.length(), 0, null);
            } finally {
                // The latch is released before the slot is freed, so a successor already counted
                // as running can go on.
                finished.countDown();
                pollWaiting(true);
            }
        }

        private void download() {
            if (paused) {
                finish(DownloadTaskInfo.STATUS_PAUSE, file.length(), 0, null);
                return;
            }
            DownloadTaskInfo stored = DownloadDataBaseManager.getInstance().query(url);
            if (stored != null && stored.totalLen > 0) {
                // A total saved by an earlier run wins over the size passed to startDownload.
                total = stored.totalLen;
            }
            long start = file.exists() ? file.length() : 0;
            // Example: total 5000, file of 5000 bytes and saved count 5000 means complete with no
            // request; a 5000-byte file whose record says less is requested again with a Range
            // from 5000.
            if (total > 0 && start == total && stored != null && stored.downloadedLen == total) {
                finish(DownloadTaskInfo.STATUS_COMPLETE, start, 0, null);
                return;
            }
            // A file longer than the known total cannot be resumed, so it is removed and fetched
            // from the start.
            if (total > 0 && start > total) {
                file.delete();
                start = 0;
            }
            saveState(this, DownloadTaskInfo.STATUS_LOADING, start);
            Request.Builder builder = new Request.Builder().url(url);
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            Response response = null;
            try {
                call = mClient.newCall(builder.build());
                // Covers a pause that came before call was set, when pauseDownload had nothing to
                // cancel; execute then fails and the catch below reports pause.
                if (paused) {
                    call.cancel();
                }
                response = call.execute();
                int code = response.code();
                ResponseBody body = response.body();
                if (code == 416 && start > 0) {
                    // nothing left to fetch past the bytes on disk
                    total = start;
                    finish(DownloadTaskInfo.STATUS_COMPLETE, start, 0, null);
                    return;
                }
                // Also catches a 416 with nothing on disk; start is stored as the byte count.
                if (!response.isSuccessful() || body == null) {
                    finish(DownloadTaskInfo.STATUS_ERROR, start, code, response.message());
                    return;
                }
                if (code != 206) {
                    // the server ignored the range: fetch the whole file again
                    start = 0;
                }
                long length = body.contentLength();
                // Example: resuming at 1000 with Content-Length 4000 gives total 5000; an unknown
                // length (-1) keeps the earlier total.
                if (length > 0) {
                    total = start + length;
                }
                long downloaded = write(body.byteStream(), start);
                if (paused) {
                    finish(DownloadTaskInfo.STATUS_PAUSE, downloaded, 0, null);
                } else {
                    if (total <= 0 || downloaded > total) {
                        total = downloaded;
                    }
                    // Example: total 5000 but only 4200 bytes written means the stream ended
                    // early, and the 4200 bytes stay for a later resume.
                    if (downloaded < total) {
                        finish(DownloadTaskInfo.STATUS_ERROR, downloaded, ERROR_IO, "connection closed early");
                    } else {
                        finish(DownloadTaskInfo.STATUS_COMPLETE, downloaded, 0, null);
                    }
                }
            } catch (IOException e) {
                // Cancelling the call surfaces as an IOException, so the paused flag tells a pause
                // from a real failure.
                if (paused) {
                    finish(DownloadTaskInfo.STATUS_PAUSE, file.length(), 0, null);
                } else {
                    finish(DownloadTaskInfo.STATUS_ERROR, file.length(), ERROR_IO, e.getMessage());
                }
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        /**
         * Writes the body from offset start, reporting progress about every PROGRESS_INTERVAL_MS.
         *
         * @return bytes in the file when the body ended or the task was paused
         */
        private long write(InputStream in, long start) throws IOException {
            long downloaded = start;
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // setLength cuts off anything past start, so a restart from 0 after a 200 reply
                // overwrites instead of appending.
                raf.setLength(start);
                raf.seek(start);
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastTime = System.currentTimeMillis();
                long lastLen = downloaded;
                int read;
                // paused is checked before each read, so a pause stops writing after at most one
                // more buffer.
                while (!paused && (read = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, read);
                    downloaded += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        // Example: 400000 bytes over 500 ms gives 800000 bytes per second.
                        long speed = (downloaded - lastLen) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastLen = downloaded;
                        progress(downloaded, speed);
                    }
                }
            }
            return downloaded;
        }

        private void progress(long downloaded, long speed) {
            saveState(this, DownloadTaskInfo.STATUS_LOADING, downloaded);
            final long totalLen = total > 0 ? total : downloaded;
            // Example: 2500 of 5000 bytes gives 50; with no known total the percent stays 0 and
            // the byte count stands in as the size.
            final int percent = total > 0 ? (int) Math.min(100, downloaded * 100 / total) : 0;
            dispatch(url, cb -> cb.loading(percent, downloaded, totalLen, speed));
        }

        /**
         * Stores the end state, drops the task and tells the listeners.
         */
        private void finish(int status, long downloaded, int errorCode, String message) {
            synchronized (DownloadImpl.this) {
                Task current = mTasks.get(url);
                // Only the task registered for the url removes itself; when none is registered it
                // still stores and reports its end.
                if (current == this) {
                    mTasks.remove(url);
                } else if (current != null) {
                    // a new task of this url took over; it reports for both
                    return;
                }
            }
            saveState(this, status, downloaded);
            final String path = file.getAbsolutePath();
            if (status == DownloadTaskInfo.STATUS_COMPLETE) {
                dispatch(url, cb -> cb.complete(path));
            } else if (status == DownloadTaskInfo.STATUS_PAUSE) {
                dispatch(url, DownloadCallback::pause);
            } else {
                final String msg = message == null ? "download failed" : message;
                dispatch(url, cb -> cb.error(errorCode, msg));
            }
        }
    }
}
