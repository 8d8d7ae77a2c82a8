/*
 * Sends cached report data to a configured server, either as one gzip-compressed bulk POST of
 * plain files or file by file over a raw socket for encrypted data. submitBatch and submitData
 * queue BatchUploadTask and SocketSendTask on a small thread pool. uploadBatch reads a cache
 * directory, drops stale or empty files, packs files into a 64 KB buffer, posts it to the
 * /bulk/v2/ path, and then deletes the sent files or bumps their counters. postBytes and the
 * socket task both judge success by a parsed result of 1 and report it to an optional callback.
 */
package app.report2;

import android.text.TextUtils;

import app.stat.ConsumerThread;
import app.stat.QueueConsumer;
import app.util.CacheFiles;
import app.util.SdkLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class ReportUploader {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built uploader to
     * other threads.
     */
    public static volatile ReportUploader instance;
    /**
     * Held by BatchUploadTask around uploadBatch.
     */
    public final Object lock;
    //上报地址
    public String serverUrl;
    //服务器地址
    public String serverHost;
    public ThreadPoolExecutor executor;

    public ReportUploader() {
        this.lock = new Object();

        //读取上报地址，解析出服务器地址
        serverUrl = ConsumerThread.getAppKey();
        // Without a URL the constructor returns early and serverHost and executor stay null, so
        // submitting work requires a configured URL.
        if (TextUtils.isEmpty(serverUrl)) {
            SdkLog.throwIfDebug("请设置服务器地址");
            return;
        }
        // Only the host is kept for SocketSendTask's socket connection; the HTTP paths use the
        // full serverUrl.
        serverHost = java.net.URI.create(serverUrl).getHost();
        // With an unbounded LinkedBlockingQueue the pool runs only its two core threads; extra
        // tasks wait in the queue instead of starting more threads.
        executor = new ThreadPoolExecutor(2, 6, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 获取对象实例
     */
    public static ReportUploader getInstance() {
        if (instance == null) {
            synchronized (ReportUploader.class) {
                if (instance == null) {
                    instance = new ReportUploader();
                }
            }
        }
        return instance;
    }

    /**
     * These static accessors let the task classes read the uploader's fields by passing the
     * uploader in explicitly.
     */
    public static Object getLock(ReportUploader manager) {
        return manager.lock;
    }

    public static String getServerHost(ReportUploader manager) {
        return manager.serverHost;
    }

    public static String getServerUrl(ReportUploader manager) {
        return manager.serverUrl;
    }

    public final void submitBatch(File directory, QueueConsumer.Task callback) {
        executor.execute(new BatchUploadTask(this, directory, callback));
    }

    public final void submitData(byte[] data, QueueConsumer.UploadCallback callback) {
        executor.execute(new SocketSendTask(this, data, callback));
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            SdkLog.logException(ex);
        }
    }

    /**
     * Thin alias over postBytes, used by SingleUploadTask.
     */
    public static boolean postData(String url, byte[] data, QueueConsumer.UploadCallback callback) {
        return postBytes(url, data, callback);
    }

    /**
     * Repeats passes over the directory until nothing is left to send; callback is run once on
     * each return path.
     */
    public static void uploadBatch(ReportUploader manager, File directory, QueueConsumer.Task callback) {
        while (true) {
            SdkLog.logDebug("batch report");
            File[] files = directory.listFiles();
            if (null == files || 0 == files.length) {
                SdkLog.logDebug("data empty");
                if (callback != null) {
                    callback.execute();
                }
                return;
            }

            // Whether the directory holds encrypted data depends only on "encrypt" appearing
            // anywhere in its absolute path.
            boolean encrypted = directory.getAbsolutePath().contains("encrypt");
            int formatVersion = ConsumerThread.getFormatVersion();
            int sessionTimeoutSec = ConsumerThread.getSessionTimeoutSec();
            // This pass's file count feeds the staleness check and, compared with i, decides whether
            // another pass runs.
            int fileCount = files.length;
            ArrayList<File> batchFiles = new ArrayList<File>();
            // limit tracks the room left in the 64 KB buffer; e.g. files of 40 KB and 20 KB leave
            // 4 KB, so a following 10 KB file ends this pass and waits for the next one, while a
            // 70 KB file is skipped.
            int limit = 64 * 1024;
            ByteBuffer payload = ByteBuffer.allocate(limit);
            int count = 0, i = 0;
            for (File ich : files) {
                i++;
                // limit reaches 0 only when earlier files exactly filled the buffer; a file too big
                // for what is left ends the loop further down instead (one bigger than the whole
                // buffer is skipped).
                if (limit <= 0) {
                    SdkLog.logDebug("数据已经达到32K，不再追加");
                    break;
                }
                if (!ich.isFile()) {
                    SdkLog.logDebug("!ich.isFile()");
                    continue;
                }
                if (CacheFiles.isFileStale(ich, formatVersion, sessionTimeoutSec, fileCount)) {
                    boolean ok = ich.delete();
                    SdkLog.logDebug(" 文件已过期: " + ich.getName() + "   ,delete :" + ok);
                    continue;
                }
                byte[] data = null;
                try {
                    data = CacheFiles.readFile(ich);
                } catch (IOException ex) {
                    SdkLog.logException(ex);
                }
                if (null == data || 0 == data.length) {
                    SdkLog.logDebug(ich.getName() + "文件数据为空");
                    continue;
                }
                // Each encrypted file goes out in its own socket task with a 1 s pause between
                // submissions; its FileUploadCallback later deletes the file or bumps its counter.
                if (encrypted) { // 加密数据已经完成加密，不支持批量上报
                    manager.submitData(data, new FileUploadCallback(manager, ich));
                    sleepQuietly(1000);
                    continue;
                }
                if (data.length <= limit) {
                    limit -= data.length;
                    payload.put(data);
                    count += data.length;
                    batchFiles.add(ich);
                } else if (data.length > payload.capacity()) {
                    SdkLog.logDebug(ich.getName() + " exceeds the bulk limit, skipped");
                    continue;
                } else {
                    SdkLog.logDebug("数据已经达到32K，不再追加");
                    break;
                }
            }

            //准备发送
            payload.rewind();
            if (encrypted) {
                // Encrypted sends run asynchronously; the 2 s wait gives them time before callback
                // without waiting for them to finish.
                sleepQuietly(2000);
                if (callback != null) {
                    callback.execute();
                }
                return;
            }
            // Reached when every file was a directory entry, stale, empty or unreadable.
            if (count == 0) {
                SdkLog.logDebug("批量上报数据为空，无需上报");
                if (callback != null) {
                    callback.execute();
                }
                return;
            }

            //批量上报数据
            byte[] origin = new byte[count];
            payload.get(origin);
            ByteArrayOutputStream baosBatch = new ByteArrayOutputStream();
            try {
                // The gzip stream must be closed before toByteArray so its trailer is written into
                // baosBatch.
                GZIPOutputStream gzip = new GZIPOutputStream(baosBatch);
                gzip.write(origin);
                gzip.close();
                byte[] result = baosBatch.toByteArray();
                boolean ok = false;
                if (null != result) {
                    SdkLog.logDebug("批量上报数据条数：" + batchFiles.size() + "  原始数据大小：" + count + "  压缩后数据大小：" + result.length);
                    String bulkUrl = manager.serverUrl + "/bulk/v2/";
                    // No callback is passed because the outcome is applied to each batched file
                    // just below.
                    ok = postBytes(bulkUrl, result, null);
                } else {
                    SdkLog.logDebug("获取数据为null");
                }

                // Success deletes every batched file; failure keeps them all and bumps each one's
                // counter, so they are retried on a later pass.
                if (ok) {
                    SdkLog.logDebug("批量上报成功");
                    for (File ich : batchFiles) {
                        if (!ich.delete()) {
                            SdkLog.logDebug("删除数据失败" + ich.getName());
                        }
                    }
                } else {
                    SdkLog.logDebug("批量上报失败");
                    for (File ich : batchFiles) {
                        CacheFiles.bumpFileCounter(ich);
                    }
                }
                baosBatch.close();
            } catch (IOException ex) {
                SdkLog.logException(ex);
            }

            //清理工作
            sleepQuietly(1000);
            // i counts files examined, including the one that ended the loop; when it is below
            // fileCount, another pass lists the directory again.
            if (fileCount - i > 0) {
                SdkLog.logDebug("Recursive");
                continue;
            }
            if (callback != null) {
                callback.execute();
            }
            return;
        }
    }

    /**
     * Posts data with 60 s connect and read timeouts and returns true only when the reply parses
     * with result 1. Any exception is logged and counts as failure. Null data returns false
     * without calling the callback.
     */
    public static boolean postBytes(String url, byte[] data, QueueConsumer.UploadCallback callback) {
        boolean ret = false;

        if (data == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) (new URL(url).openConnection());
            //设置超时60秒
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            //传输连接
            conn.connect();

            //传输数据
            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();

            //接收反馈结果，最多读取5行
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = "";
            String result = "";
            int cnt = 0;
            while ((line = in.readLine()) != null) {
                // Lines are re-joined with \r\n because readLine strips line terminators and
                // ReportResult.parse splits on \r\n.
                result += line;
                result += "\r\n";
                if (++cnt > 4) {
                    break;
                }
            }
            in.close();
            conn.disconnect();
            ReportResult response = ReportResult.parse(result);
            ret = response != null && response.result == 1;
            if (ret) {
                SdkLog.logDebug("result： " + result);
            } else {
                SdkLog.logWithProcess("result： " + result);
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        } finally {
            if (conn != null) {
                // This disconnect also covers the exception path; on the normal path it repeats
                // the earlier call.
                conn.disconnect();
            }
        }
        // The callback runs on the calling thread after the connection has been closed.
        if (callback != null) {
            if (ret) {
                callback.onSuccess();
            } else {
                callback.onFailure(data);
            }
        }
        return ret;
    }
}
