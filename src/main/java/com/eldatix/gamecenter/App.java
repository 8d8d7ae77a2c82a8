/*
 * Sets up the process. On attach it may stop the finalizer watchdog on some device brands. On
 * create it installs multidex, initializes the app, download and store databases, reads the
 * package signature and starts the libraries only after privacy agreement. A foreground listener
 * opens the ad screen whenever the app returns to the front over a screen other than the ad or
 * splash. Receivers track package changes and connectivity, and idle download polling becomes an
 * UpdateDownloadManagerEvent on EventBus.
 */
package com.eldatix.gamecenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.business.welcome.view.AdvActivity;
import com.eldatix.gamecenter.business.welcome.view.SplashActivity;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.event.UpdateDownloadManagerEvent;
import com.eldatix.gamecenter.common.utils.ActivityTaskPool;
import com.eldatix.gamecenter.common.utils.ForegroundCallbacks;
import com.eldatix.gamecenter.receiver.InitApkBroadCastReceiver;
import com.eldatix.gamecenter.receiver.NetChangeReceiver;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.eldatix.yblib.download.room.DownloadDataBaseManager;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public class App extends Application {


    /**
     * Only the four listed brands act, compared ignoring case. It loads the daemon class by name
     * and calls the stop method declared on its superclass against the static INSTANCE. Any
     * reflection failure is printed and ignored, so startup continues.
     */
    public final void disableFinalizerWatchdog() {
        // 在部分机型上通过反射停止 FinalizerWatchdogDaemon
        if (Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("SMARTISAN")
                || Build.BRAND.equalsIgnoreCase("HONOR") || Build.BRAND.equalsIgnoreCase("Hisense")) {
            try {
                Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);

                method.invoke(field.get(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which the platform calls before onCreate.
        disableFinalizerWatchdog();
    }

    /**
     * 初始化根据app前后台切换进行弹出广告的回调函数
     */
    public final void initForegroundListener() {
        // Adds one listener to the shared ForegroundCallbacks instance; background transitions do
        // nothing.
        ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {

            @Override
            public void onBecameForeground() {
                String topActivity = ActivityTaskPool.getInstance().getTopActivity();
                // An empty top-activity name skips the ad, as does a top screen that is already
                // the ad or the splash screen.
                if (!TextUtils.isEmpty(topActivity)
                        && !Objects.equals(topActivity, AdvActivity.class.getName())
                        && !Objects.equals(topActivity, SplashActivity.class.getName())) {  //解决从广告页面再回到广告页面

                    Intent intent = new Intent(Utils.getApp(), AdvActivity.class);
                    // NEW_TASK is required because the start comes from the application, not from
                    // an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.this.startActivity(intent);
                }
            }

            @Override
            public void onBecameBackground() {

            }
        });

    }

    /**
     * 1.注册应用安装监听
     * 2.注册网络变化监听
     */
    public final void registerPackageAndNetReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        InitApkBroadCastReceiver receiver = new InitApkBroadCastReceiver();
        // Package broadcasts carry a package: URI, so the filter must list that scheme to match
        // them.
        registerReceiver(receiver, filter);
        IntentFilter mConnectivityFilter = new IntentFilter();
        mConnectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetChangeReceiver mNetChangeReceiver = new NetChangeReceiver();
        registerReceiver(mNetChangeReceiver, mConnectivityFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AppDataBaseManager.getInstance().initAppDataBase(this);
        DownloadDataBaseManager.getInstance().init(this);
        StoreImpl.getInstance().init(this);


        //获取应用签名
        ConfigUtils.getApkSignature(this, "com.eldatix.gamecenter");
        //展示了隐私声明后才可以初始化lib
        if (ConfigUtils.hasAgreementPrivacy()) {
            // Without agreement the libraries stay uninitialized; this method does not try again
            // later.
            LibraryManager.initLib(this);
        }
        initForegroundListener();
        registerPackageAndNetReceivers();
        // Posts one UpdateDownloadManagerEvent to the default EventBus each time the download
        // engine reports idle polling.
        DownloadImpl.getInstance().setOnIdleTaskPollListener(() -> {
            EventBus.getDefault().post(new UpdateDownloadManagerEvent());
        });
    }
}
