/*
 * Singleton that turns queued report requests into encoded packets and routes them to an immediate
 * upload, a local cache file or a batch cache. processRequest loads the dat definitions into the
 * shared PacketBuilder on first use. It then dispatches by request type to reportData (send now,
 * or save to "urgent"), reportBatch (save to "batch" and flush by count or age), or an inline
 * AES/GCM path for encrypted packets. reportCacheData runs as a periodic check that queues
 * service-active requests and resends the urgent cache. uploadMode is checked on each send path:
 * CLOSED drops new data and SAVE_ONLY only writes to cache.
 */
package app.report;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.stat.ConsumerThread;
import app.crypto.EncryptedKey;
import app.crypto.KeyCache;
import app.crypto.KeyCacheManager;
import app.report2.ReportUploader;
import app.report2.SingleUploadTask;
import app.stat.QueueConsumer;
import app.upload.DatFileItem;
import app.upload.ReportRequest;
import app.upload.UploadMode;
import app.util.ArrayMap2;
import app.util.CacheFiles;
import app.util.NetworkUtils2;
import app.util.PrefsStore;
import app.util.SdkLog;
import app.util.SessionUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class ReportManager {

    /**
     * When false, batch data is still cached but is never flushed by count or age, and
     * reportCacheData skips both the active check and the resend.
     */
    public boolean reportEnabled = true;
    /**
     * Optional dat source that processRequest consumes once, then closes and sets to null; when it
     * is null the asset file is read instead.
     */
    public InputStream datStream;
    public Handler handler;
    public String sessionId;
    public boolean serviceActive = false;
    public final TaskQueue<ReportRequest> queue;
    public BroadcastReceiver networkReceiver;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile ReportManager instance;
    /**
     * processRequest waits for this to become non-null before loading the dat file, and the cache
     * and network helpers all receive it.
     */
    public volatile Context context;
    //批量缓存计数，达到50条或超过10分钟时触发批量上报
    public int batchCount;
    //上次本地缓存全部上报时间
    public long lastBatchTime;
    public String secondaryTable;
    /**
     * When set and the definitions are loaded, type 2 requests also send a copy encoded under this
     * table; secondaryTable plays the same role for type 3.
     */
    public String primaryTable;
    public UploadMode uploadMode;
    public Runnable reportRunnable;
    //是否需要自动添加 uptime2 字段
    public boolean addUptimeFirst = false;
    public ArrayMap2<String,DatFileItem> datItems;
    //本地 kfmt.dat 缓存是否已经加载
    public boolean datLoaded = false;
    /**
     * Starts at 0, so the first reportCacheData call performs the six-hour service-active check
     * straight away.
     */
    public long lastActiveCheckTime;
    /**
     * Limits urgent-cache resends to one attempt per ten minutes; it starts at 0, so the first
     * eligible call resends at once.
     */
    public long lastUrgentCheckTime;
    public long resumeTime;
    public long pauseTime;

    public ReportManager() {
        this.sessionId = SessionUtils.generateSessionId();
        this.uploadMode = UploadMode.OPEN;
        this.networkReceiver = new NetworkReceiver(this);
        this.reportRunnable = new CacheCheckTask(this);
        this.resumeTime = System.currentTimeMillis();
        this.pauseTime = System.currentTimeMillis();
        TaskQueue.Holder<ReportRequest> builder = new TaskQueue.Holder<>();
        builder.listener = new QueueListener(this);
        this.queue = new TaskQueue<>(builder, (byte) 0);
    }

    public static Context getContext(ReportManager manager) {
        return manager.context;
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized(ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }

        return instance;
    }

    /**
     * Decodes one request and routes it by type. It can block for several seconds while waiting
     * for a context, so it should not run where sleeping is a problem.
     */
    public static void processRequest(final ReportManager manager, ReportRequest request) {
        byte[] bytes;
        if (!manager.datLoaded) {
            if (manager.context == null) {
                // The loop sleeps 200 ms per pass and breaks once attempts drops below one, which
                // gives about 21 passes (roughly 4.2 s); an interrupt sets attempts to 0 and ends
                // the wait after that pass.
                int attempts = 20;

                while(manager.context == null) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        SdkLog.logException(e);
                        attempts = 0;
                    }

                    if (attempts-- <= 0) {
                        break;
                    }
                }
            }

            if (manager.context != null) {
                // If loading fails, datItems is null, but datLoaded is still set below, so loading
                // is not retried.
                manager.datItems = new DatLoader(manager.context, manager.datStream).datItems;
                SdkLog.logDebug("加载.dat文件");
                if (manager.datStream != null) {
                    try {
                        manager.datStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    manager.datStream = null;
                }

                // The shared PacketBuilder gets the new field map and is initialised before any
                // encoding below uses it.
                PacketBuilder builder = PacketBuilder.getInstance();
                builder.fieldMap = manager.datItems;
                builder.init();
                manager.datLoaded = true;
            } else {
                SdkLog.reportError("KInfocClient loadDat error, context is null");
            }
        }

        SdkLog.logDebug("消费了：" + request.tableName);
        String tableName = request.tableName;
        ContentValues contentValues = request.values;
        // The values are changed in place, so sessionid, uptime2 and extra also appear in the
        // caller's ContentValues.
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.put("sessionid", manager.sessionId);
        if (manager.addUptimeFirst) {
            // uptime2 is in whole seconds, for example 1234567 ms becomes 1234.
            contentValues.put("uptime2", System.currentTimeMillis() / 1000);
        }

        PacketBuilder encoder = PacketBuilder.getInstance();
        // Type 0 is rejected. Types 1, 6 and 7 go to the batch cache, types 2, 3, 4 and 8 are sent
        // immediately, and type 5 is encrypted first; any other value does nothing.
        switch (request.type) {
            case 0:
                SdkLog.throwIfDebug("数据类型错误");
                break;
            case 1:
                //批量上报
                manager.reportBatch(tableName, encoder.encodeTable(tableName, contentValues));
                break;
            case 2:
                if (!manager.addUptimeFirst) {
                    contentValues.put("uptime2", System.currentTimeMillis() / 1000);
                }
                // The primary-table copy is encoded before "extra" is added, so only event 84
                // carries that field.
                if (!TextUtils.isEmpty(manager.primaryTable) && manager.datItems != null) {
                    tableName = manager.primaryTable;
                    bytes = PacketBuilder.getInstance().encodeTable(tableName, contentValues);
                    //收集数据，优先上报
                    manager.reportData(tableName, bytes);
                }

                contentValues.put("extra", "0");
                bytes = PacketBuilder.getInstance().encodeEvent(84, contentValues);
                manager.reportData("84", bytes);
                break;
            case 3:
                if (!manager.addUptimeFirst) {
                    contentValues.put("uptime2", System.currentTimeMillis() / 1000);
                }

                // With uploads disabled, type 3 produces nothing at all, not even cached data.
                if (!ConsumerThread.isUploadEnabled()) {
                    SdkLog.logDebug("分析功能被关闭，不自动上报服务活跃");
                    return;
                }

                if (!TextUtils.isEmpty(manager.secondaryTable) && manager.datItems != null) {
                    tableName = manager.secondaryTable;
                    bytes = PacketBuilder.getInstance().encodeTable(tableName, contentValues);
                    //收集数据，优先上报
                    manager.reportData(tableName, bytes);
                }
                contentValues.put("extra", "0");
                bytes = PacketBuilder.getInstance().encodeEvent(83, contentValues);
                //服务活跃数据上报
                manager.reportData("83", bytes);
                break;
            case 4:
                //收集数据，优先上报
                manager.reportData(tableName, encoder.encodeTable(tableName, contentValues));
                break;
            case 5:
                // This path bypasses reportData, so it applies the CLOSED and SAVE_ONLY checks
                // itself; encoding still happens before the CLOSED check.
                byte[] plainBytes = encoder.encodeTable(tableName, contentValues);
                if (manager.uploadMode == UploadMode.CLOSED) {
                    SdkLog.logDebug("上报被关闭");
                    return;
                }
                byte[] encrypted = null;
                try {
                    KeyCacheManager keyCacheManager = KeyCacheManager.Holder.getInstance();
                    // A failed key setup is rethrown so that the catch below logs it and the
                    // packet is dropped.
                    if (keyCacheManager.initError != null) {
                        throw keyCacheManager.initError;
                    }
                    EncryptedKey encryptedKey = keyCacheManager.keyCache.getEncryptedKey();
                    SecretKey secretKey = encryptedKey.secretKey;
                    byte[] keyBytes = encryptedKey.encryptedBytes;
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    byte[] iv;
                    byte[] cipherText;
                    // On API 21 and above a random 12-byte IV is supplied; on older versions the
                    // cipher picks its own IV, which is read back after encryption.
                    if (Build.VERSION.SDK_INT > 20) {
                        iv = new byte[12];
                        keyCacheManager.random.nextBytes(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
                        cipherText = cipher.doFinal(plainBytes);
                    } else {
                        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                        cipherText = cipher.doFinal(plainBytes);
                        iv = cipher.getIV();
                    }
                    // 8 字节头部，后接加密密钥、IV 和密文
                    int bodyLength = encryptedKey.encryptedBytes.length + iv.length + cipherText.length;
                    byte[] packet = new byte[bodyLength + 8];
                    packet[0] = 1;
                    KeyCache.getKeyVersion();
                    packet[1] = 1;
                    packet[2] = (byte)(keyBytes.length & 255);
                    packet[3] = (byte)(keyBytes.length >> 8 & 255);
                    packet[4] = (byte)iv.length;
                    packet[5] = 16;
                    packet[6] = (byte)(bodyLength & 255);
                    packet[7] = (byte)(bodyLength >> 8 & 255);
                    System.arraycopy(keyBytes, 0, packet, 8, keyBytes.length);
                    System.arraycopy(iv, 0, packet, keyBytes.length + 8, iv.length);
                    System.arraycopy(cipherText, 0, packet, keyBytes.length + 8 + iv.length, cipherText.length);
                    encrypted = packet;
                } catch (Exception e) {
                    SdkLog.reportError("reportEncryptData:加密数据失败，tableName：" + tableName + "errorMsg:" + e.getMessage());
                    SdkLog.logException(e);
                }
                if (encrypted != null) {
                    // As in reportData, being offline or in SAVE_ONLY mode stores the packet in
                    // the encrypt cache instead of sending it.
                    if (!NetworkUtils2.isNetworkConnected(manager.context) ||
                            manager.uploadMode == UploadMode.SAVE_ONLY) {
                        // 网络不可用或仅保存模式，保存文件
                        CacheFiles.writeLockedFile(manager.context, "encrypt",
                                tableName, encrypted);
                    } else {
                        // 网络可用且非仅保存模式，上传数据
                        ReportUploader sender = ReportUploader.getInstance();
                        EncryptDataCallback callback = new EncryptDataCallback(manager, tableName);
                        sender.submitData(encrypted, callback);
                    }

                }
                break;
            case 6:
                manager.reportBatch(tableName, encoder.encodeEvent(85, contentValues));
                break;
            case 7:
                bytes = encoder.encodeEvent(86, contentValues);
                manager.reportBatch(tableName, bytes);
                break;
            case 8:
                //收集数据，优先上报
                manager.reportData(tableName, encoder.encodeEvent(87, contentValues));
                break;
        }
    }

    public static void forwardFlush(ReportManager manager, QueueConsumer.Task batchTask) {
        manager.flushBatch(batchTask);
    }

    /**
     * Sends one packet at once on the uploader's executor, with a ReportCallback that caches the
     * bytes to "urgent" if the send fails; without a connection, or in SAVE_ONLY mode, the packet
     * is written straight to that cache.
     */
    private void reportData(String table, byte[] data) {
        if (this.uploadMode == UploadMode.CLOSED) {
            SdkLog.logDebug("上报被关闭");
        } else if (data == null) {
            SdkLog.throwIfDebug(table + " 埋点序列化为空，请检查传入数据和kfmt.dat中埋点对应字段是否一致");
        } else if (NetworkUtils2.isNetworkConnected(this.context) &&this.uploadMode != UploadMode.SAVE_ONLY) {
            ReportUploader uploader = ReportUploader.getInstance();
            ReportCallback callback = new ReportCallback(this, table);
            uploader.executor.execute(new SingleUploadTask(uploader, data, callback));
        } else {
            CacheFiles.writeLockedFile(this.context, "urgent", table, data);
        }
    }

    /**
     * Returns its argument, so a caller can set the flag and test it in one expression.
     */
    public static boolean setServiceActive(ReportManager manager, boolean active) {
        manager.serviceActive = active;
        return active;
    }

    public static boolean isServiceActive(ReportManager manager) {
        return manager.serviceActive;
    }

    public static Handler getHandler(ReportManager manager) {
        return manager.handler;
    }

    /**
     * Without network permission the batch stays on disk and batchTask runs immediately, so a
     * caller's continuation is not held back.
     */
    private void flushBatch(QueueConsumer.Task batchTask) {
        if (NetworkUtils2.isNetworkAllowed(this.context)) {
            ReportUploader uploader = ReportUploader.getInstance();
            uploader.submitBatch(CacheFiles.getCacheFile(this.context, "batch"), batchTask);
        } else if (batchTask != null) {
            batchTask.execute();
        }

    }

    /**
     * Unless the mode is CLOSED, the data is written to the batch cache first, so a flush only
     * uploads what is already on disk, including this entry.
     */
    private void reportBatch(String table, byte[] data) {
        if (this.uploadMode == UploadMode.CLOSED) {
            SdkLog.logDebug("上报被关闭");
        } else {
            CacheFiles.writeLockedFile(this.context, "batch", table, data);
            if (this.uploadMode == UploadMode.OPEN && this.reportEnabled) {
                long now = System.currentTimeMillis();
                // Example: with batchCount at 50, or more than 600000 ms (ten minutes) since the
                // last flush, the cache is flushed; since lastBatchTime starts at 0, the first
                // write flushes too.
                if (this.batchCount >= 50 || now - this.lastBatchTime > 600000L) {
                    this.flushBatch(null);
                    this.batchCount = 0;
                    this.lastBatchTime = now;
                }
                // The increment comes after the reset, so this write counts and the counter
                // restarts at 1.
                this.batchCount++;

            }
        }
    }

    public static Runnable toPeriodicReport(ReportManager manager) {
        return manager.reportRunnable;
    }

    public final void enqueue(ReportRequest request) {
        this.queue.offer(request);
    }

    /**
     * Each branch either runs batchTask or passes it to EncryptTask, so the caller's continuation
     * is handed off once on every path.
     */
    public final void reportCacheData(QueueConsumer.Task batchTask) {
        if (this.context == null) {
            SdkLog.throwIfDebug("reportCacheData error , context is null ");
            batchTask.execute();
        } else {
            if (this.reportEnabled && this.uploadMode != UploadMode.CLOSED) {
                long now = System.currentTimeMillis();
                // 21600000 ms is six hours.
                long activeReportInterval = 21600000L;
                if (now - this.lastActiveCheckTime > activeReportInterval) {
                    long lastReportTime = PrefsStore.getLong("sactive_report_time");
                    // A missing stored time (-1) ends the check early: batchTask runs,
                    // lastActiveCheckTime is not updated and the urgent resend is skipped for this
                    // call.
                    if (lastReportTime == -1L) {
                        batchTask.execute();
                        return;
                    }
                    long elapsed = now - lastReportTime;
                    // Example: a last report seven hours ago exceeds six hours, so a type 3
                    // request is queued and the stored time moves to now.
                    if (elapsed > activeReportInterval) {
                        PrefsStore.putLong2("sactive_report_time", now);
                        ReportRequest request = new ReportRequest();
                        request.type = 3;
                        this.enqueue(request);
                        SdkLog.logDebug("产生服务活跃数据");
                    }
                    this.lastActiveCheckTime = now;
                }

                // A resend needs OPEN mode (SAVE_ONLY skips it), more than ten minutes since the
                // last attempt, and a connection; the continuation then travels inside
                // EncryptTask.
                if (this.uploadMode == UploadMode.OPEN && now - this.lastUrgentCheckTime > 600000L
                        && NetworkUtils2.isNetworkConnected(this.context)
                ) {
                    SdkLog.logDebug("符合缓存上报条件");
                    this.lastUrgentCheckTime = now;

                    ReportUploader sender = ReportUploader.getInstance();
                    sender.submitBatch(CacheFiles.getCacheFile(this.context, "urgent"), new EncryptTask(this, sender, batchTask));
                } else {
                    SdkLog.logDebug("不符合缓存上报条件，网络状态不用或者距离上次检查不到10分钟");
                    batchTask.execute();
                }
            } else {
                SdkLog.logDebug("不符合缓存上报条件，不是服务进程，或者上报开关被关闭");
                batchTask.execute();
            }

        }
    }

}
