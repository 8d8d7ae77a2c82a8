/*
 * Keeps a background service alive so that, on every system minute tick, it can report activity
 * and resend failed requests. startKeepAlive either starts and binds the service or only binds it,
 * depending on the platform level and the target SDK. onCreate reports once, stamps the
 * last-request time in shared preferences and registers TimeTickReceiver. Each tick that
 * RequestChecker allows hands work to a shared thread pool. That work reports again once more than
 * an hour has passed since the stamp, sometimes requesting the entrance first, and replays pending
 * failed requests at most every five minutes. Each tick sleeps at most once, for a random 0 to 30
 * seconds.
 */
package com.eldatix.bigdata.clientanaytics.lib;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import sdk.analytics.client.internal.core.ActiveAgent;
import sdk.analytics.client.internal.core.ActiveSdk;
import sdk.analytics.client.internal.core.BigdataEntrance;
import sdk.analytics.client.internal.core.FailLogger;
import sdk.analytics.client.internal.core.FailRequestInfo;
import sdk.analytics.client.internal.core.RequestChecker;
import sdk.analytics.client.internal.core.SpUtils;
import sdk.analytics.client.internal.core.ThreadPool;
import sdk.analytics.client.internal.core.TimeUtils;
import app.failrequest.db.FailRequestManager;

import java.util.List;
import java.util.Random;

/**
 * 1、监听time tick 广播，在后台每隔time tick 60s的时间，做一次请求，做活跃统计，每小时最多只会请求一次。
 */
public class ActiveService extends Service {
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    public TimeTickReceiver tickReceiver;
    /**
     * Target SDK of the host app, read on the first startKeepAlive call that has a context; -1
     * means not yet read. It is static, so all callers in the process share it.
     */
    public static int cachedTargetSdk = -1;
    /**
     * Wall-clock time of the last finished replay of failed requests. 0 means none yet, so the
     * first eligible tick replays at once. It is held in memory only and starts again at 0 when
     * the service is recreated.
     */
    public long lastBackfillTime = 0;

    /**
     * BIND_AUTO_CREATE lets the system create the service if needed, and the binding holds it
     * while bound. The connection callbacks are empty. Failures are logged and reported rather
     * than thrown.
     */
    public static void bindKeepAliveService(Context context) {
        try {
            context.bindService(new Intent(context, ActiveService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {

                }
            }, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            FailLogger.print("bind error e  = " + e.getMessage());
            ActiveSdk.reportError(e);
        }
    }

    /**
     * A null context returns at once. On Android O or later, when the target is also O or higher,
     * background startService can throw, so only bind is used. Otherwise the service is started
     * and bound, and a throwing startService falls through to a plain bind. Example: a device on
     * API 30 with target 28 takes the start path.
     */
    public static void startKeepAlive(Context ctx) {
        FailLogger.print("Service start context = " + ctx);
        if (ctx == null) {
            return;
        }
        // 获取ApplicationContext
        Context context = ctx.getApplicationContext();
        // 缓存targetVersion，避免每次查询
        if (cachedTargetSdk == -1) {
            cachedTargetSdk = context.getApplicationInfo().targetSdkVersion;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && cachedTargetSdk >= Build.VERSION_CODES.O) {
            FailLogger.print("Service bindService  ");
        } else {
            try {
                FailLogger.print("Service startService  ");
                context.startService(new Intent(context, ActiveService.class));
                bindKeepAliveService(context);
                return;
            } catch (Exception e) {
                FailLogger.print("start error e  = " + e.getMessage());
                e.printStackTrace();
            }
        }
        // context bind
        bindKeepAliveService(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so bound clients get nothing to call into.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FailLogger.log("service start");
        ActiveAgent.reportActive(this, "ActiveService");
        // Stamps the report just made, so the first tick waits a full hour before it reports
        // again.
        SpUtils.putLong(this, "sp_service_request_lasttime", System.currentTimeMillis());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        tickReceiver = new TimeTickReceiver();
        // Minute ticks reach only receivers registered at runtime, so the receiver is registered
        // here.
        registerReceiver(tickReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the receiver lives only as long as the
        // service.
        unregisterReceiver(tickReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FailLogger.log("service onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            FailLogger.log("onReceive ");
            if (intent != null) {
                String action = intent.getAction();
                // Only minute ticks pass, and only while RequestChecker allows a request. The work
                // runs on a pool thread because it may sleep for up to 30 seconds.
                if (Intent.ACTION_TIME_TICK.equals(action) && RequestChecker.canRequest(context)) {
                    FailLogger.log("receve time");
                    ThreadPool.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            FailLogger.log("111 thread name = " + Thread.currentThread().getName());
                            // Last activity-report stamp, or 0 when none has been written yet.
                            long lastRequestTime = SpUtils.getSp(context).getLong("sp_service_request_lasttime", 0);
                            //保证激活有延后
                            boolean isDelay = false;
                            // 0~30秒的随机延迟
                            int time = new Random().nextInt(31);
                            //上次请求activesdk时间满一小时。
                            if (System.currentTimeMillis() - lastRequestTime > 3600000L) {
                                // 距上次请求满一天，且入口请求也满一天时，先延迟再请求入口
                                if (lastRequestTime != 0 && TimeUtils.daysBetween(System.currentTimeMillis(), lastRequestTime) >= 1) {
                                    // The entrance path needs a nonzero service stamp at least one
                                    // day old by TimeUtils.daysBetween, a live entrance with an
                                    // active count above zero, an app context, and an entrance
                                    // stamp also at least a day old. Example: a service stamp 26
                                    // hours ago and an entrance stamp 2 days ago lead to a sleep,
                                    // then an entrance request.
                                    BigdataEntrance bigdataEntrance = ActiveSdk.entrance;
                                    if (bigdataEntrance != null && bigdataEntrance.getActiveCount() > 0 && ActiveAgent.appContext != null
                                            && TimeUtils.daysBetween(System.currentTimeMillis(), lastRequestTime) >= 1) {
                                        // lastRequestTime now holds the entrance stamp, which is
                                        // read only by the check below.
                                        lastRequestTime = SpUtils.getSp(context).getLong("sp_entrance_request_lasttime", 0);
                                        if (TimeUtils.daysBetween(System.currentTimeMillis(), lastRequestTime) >= 1) {
                                            FailLogger.log("开始延迟~~~~ " + time + "s");
                                            SystemClock.sleep(time * 1000);
                                            ActiveAgent.requestEntrance(context);
                                            FailLogger.log("延迟结束~~~ ");
                                            // Marks this tick's one sleep as taken, so the later
                                            // steps do not sleep again.
                                            isDelay = true;
                                        }
                                    }
                                }
                                FailLogger.log("是否延迟了 ***** isDelay = " + isDelay);
                                // When the entrance path did not sleep, the same random delay is
                                // spent here before the report.
                                if (!isDelay) {
                                    FailLogger.log("开始延迟 ******  " + time + "s");
                                    SystemClock.sleep(time * 1000);
                                    isDelay = true;
                                    FailLogger.log("延迟结束 ******  ");
                                }
                                ActiveAgent.reportActive(context, "ActiveService");
                                // Restamps after the report, which restarts the one-hour window.
                                SpUtils.putLong(context, "sp_service_request_lasttime", System.currentTimeMillis());
                            }
                            // Replay runs on its own schedule, apart from the hourly report. It
                            // needs retries enabled and more than 300000 ms (five minutes) since
                            // the last replay.
                            if (ActiveSdk.retryFailedRequests && System.currentTimeMillis() - lastBackfillTime > 5*60*1000) {
                                FailRequestManager dbManager = FailRequestManager.getInstance(context.getApplicationContext());
                                if (dbManager != null) {
                                    // Locks on the manager instance so replays on other threads
                                    // that hold the same lock cannot overlap. Any sleep below
                                    // happens while this lock is held.
                                    synchronized (dbManager) {
                                        List<FailRequestInfo> infos = FailRequestManager.getInstance(context.getApplicationContext()).queryPendingRequests();
                                        FailLogger.log("补偿后台上报，个数：" + infos.size());
                                        for (FailRequestInfo info : infos) {
                                            // Flags each request as a retry before it is resent.
                                            info.isRetry = true;
                                            FailLogger.log("是否延迟了 ##### isDelay = " + isDelay);
                                            // Sleeps only before the first resend, and only if no
                                            // earlier step of this tick has slept.
                                            if (!isDelay) {
                                                FailLogger.log("开始延迟 #####" + time + "s");
                                                SystemClock.sleep(time * 1000);
                                                isDelay = true;
                                                FailLogger.log("延迟结束 #####");
                                            }
                                            ActiveAgent.resendFailRequest(context, info);
                                        }
                                        // Set only after the loop completes, so a replay that
                                        // throws is tried again on the next eligible tick.
                                        lastBackfillTime = System.currentTimeMillis();
                                    }
                                }
                            }
                        }
                    });

                }
            }

        }
    }
}
