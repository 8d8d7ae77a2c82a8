/*
 * Public static entry point of the reporting SDK, which keeps its global settings in static
 * fields. init configures the PacketBuilder singleton and gives ReportManager the application
 * context. On first setup it also creates a main-looper Handler, registers the manager's receiver
 * for connectivity and locale broadcasts, and registers one ActivityTracker. report and
 * reportQuery wrap a table record in a ReportRequest and queue it on ReportManager unless the
 * upload mode is CLOSED. The other setters and getters expose flags that PacketBuilder and
 * ActivityTracker read.
 */
package app.stat;

import android.app.Application;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.os.Handler;

import app.report.ActivityTracker;
import app.report.PacketBuilder;
import app.report.ReportManager;
import app.upload.DeviceInfo;
import app.upload.NetworkScope;
import app.upload.ReportRequest;
import app.upload.UploadMode;
import app.util.PrefsStore;
import app.util.SdkLog;
import app.util.SessionUtils;

import java.io.InputStream;

/**
 * SDK核心入口类，处理所有SDK的API操作
 */
public class ConsumerThread {

    public static String appKey;
    /**
     * TCP port of the report server for encrypted records.
     */
    public static int encryptPort = 6508;
    /**
     * While true, wrapPacket adds an "uptime" field in seconds to each packet's common values.
     */
    public static boolean uptimeEnabled;
    public static boolean cacheReady;
    public static boolean isCacheReady() {
        return cacheReady;
    }

    public static NetworkScope uploadScope = NetworkScope.All;

    public static int formatVersion = 7;
    public static DeviceInfo fieldTable;
    public static int sessionTimeoutSec = 30;
    public static String sdkVersion = "3.0.4";

    /**
     * Read by ActivityTracker before queuing page durations, and by PacketBuilder before merging
     * field-table values and adding _uptime and _sessionid.
     */
    public static boolean uploadEnabled = true;

    /**
     * Kept statically so that the lifecycle callbacks are registered once per process however
     * often init runs.
     */
    private static ActivityTracker activityTracker;

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public static NetworkScope getUploadScope() {
        return uploadScope;
    }


    /**
     * 初始化SDK
     * @param application Application
     * @param publicName 公共字段表名
     * @param commonSet  公共信息
     * @param versionCode 写入包头的版本号
     * @param deviceInfo 字段表，为null时关闭上报
     */
    public static void init(final Application application, String publicName, ContentValues commonSet
            , int versionCode, DeviceInfo deviceInfo){
        // A null table turns upload off. A later init with a non-null table does not turn it back
        // on; only setUploadEnabled does.
        if (deviceInfo == null) {
            uploadEnabled = false;
        } else {
            fieldTable = deviceInfo;
        }
        // 构造公共部分初始化参数
        PacketBuilder builder = PacketBuilder.getInstance();
        builder.publicName = publicName;
        // Stored by reference, so later addCommonValues calls and every wrapPacket call write into
        // the caller's own ContentValues.
        builder.commonValues = commonSet;
        builder.fileVersion = versionCode;
        builder.initialized = true;
        // 初始化自动上报
        ReportManager manager = ReportManager.getInstance();
        manager.context = application.getBaseContext();
        PrefsStore.init(application.getBaseContext());
        // The handler also marks setup as done: once it exists, later init calls skip this block
        // and the receiver is not registered a second time.
        if(manager.context != null && manager.handler == null && manager.reportEnabled) {
            manager.handler = new Handler(manager.context.getMainLooper());
            try {
                SdkLog.logDebug("initAutoPoster");
                // Registering the same receiver with a second filter adds the locale action next
                // to connectivity, and the receiver tells the two apart by action.
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                manager.context.registerReceiver(manager.networkReceiver, filter);
                IntentFilter filter1 = new IntentFilter();
                filter1.addAction("android.intent.action.LOCALE_CHANGED");
                manager.context.registerReceiver(manager.networkReceiver, filter1);
            } catch (Exception e) {
                // A failed registration is only logged; init still goes on to register the
                // activity tracker.
                SdkLog.logException(e);
            }
        }
        // Like the receiver block above, the tracker is registered only once.
        if (activityTracker == null) {
            activityTracker = new ActivityTracker();
            application.registerActivityLifecycleCallbacks(activityTracker);
        }
    }

    /**
     * 追加公共部分参数
     * @param valueSet  公共参数
     */
    public static void addCommonValues(ContentValues valueSet) {
        // A null set is ignored. This must run after init, because it writes into the
        // ContentValues stored there.
        if (valueSet == null) {
            return;
        }

        PacketBuilder builder = PacketBuilder.getInstance();
        builder.commonValues.putAll(valueSet);
    }

    public static void setDatFileInputStream(InputStream datInput) {
        SdkLog.logDebug("setDatFileInputStream被调用");
        ReportManager manager = ReportManager.getInstance();
        manager.datStream = datInput;
    }
    /**
     * 设置application key
     * @param key application key
     */

    public static void setAppKey(String key) {
         appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }
    /**
     * 上报数据
     * @param tableName 表名
     * @param data   表数据
     */

    public static void report(String tableName, ContentValues data, boolean handleTof) {
        ReportManager manager = ReportManager.getInstance();
        // In CLOSED mode the record is dropped with only a debug log; every other mode queues it.
        if (manager.uploadMode == UploadMode.CLOSED) {
            SdkLog.logDebug("上报被关闭");
        } else {
            SdkLog.logDebug("上报数据：tableName:" + String.valueOf(tableName));
            ReportRequest dispatchItem = new ReportRequest();
            // handleTof chooses request type 4 instead of 1; ActivityTracker's page-duration
            // requests use type 7.
            dispatchItem.type = handleTof ? 4 : 1;
            dispatchItem.values = data;
            dispatchItem.tableName = tableName;
            manager.enqueue(dispatchItem);
        }
    }

    @Deprecated
    public static void reportQuery(String tableName, String queryString, boolean handleTof) {
        // SessionUtils.parseQuery turns the query string into ContentValues, which then follow the
        // same path as report.
        report(tableName, SessionUtils.parseQuery(queryString), handleTof);
    }
    /**
     * 设置是否上报数据，默认上报
     * @param enable  true:上报,false:不上报
     */

    public static void setUploadEnabled(boolean enable) {
        // Affects only later pauses and packets; records already built are unchanged, and the
        // stored field table is left alone.
        uploadEnabled = enable;
    }

    /**
     * 设置SdkLog调试开关
     * @param enable true:开启  ,false:关闭
     */
    public static void setLogEnabled(boolean enable) {
        // Besides debug output, this flag makes PacketBuilder throw a RuntimeException on use
        // before init instead of only reporting an error.
        SdkLog.enabled = enable;
    }

    public static void setUptimeEnabled(boolean enable) {
        uptimeEnabled = enable;
    }

    public static boolean getUptimeEnabled() {
        return uptimeEnabled;
    }
    public static int getFormatVersion() {
        return formatVersion;
    }
    public static int getSessionTimeoutSec() {
        return sessionTimeoutSec;
    }
    public static DeviceInfo getFieldTable() {
        return fieldTable;
    }
    public static String getSdkVersion() {
        return sdkVersion;
    }
    public static UploadMode getUploadMode() {
        // Read from the manager on each call, so it reflects the current mode.
        return ReportManager.getInstance().uploadMode;
    }

}
