/*
 * Static helpers that connect game rows in list adapters to the download engine, the local AppInfo
 * database and the installed-app state. validateStatus reconciles an AppInfo with the installed
 * package, the downloaded file, the stored row and any live task, then reports one GameStatus.
 * downloadStarter acts on that status by launching, installing, pausing or starting the download.
 * DownloadCallbackProxy carries progress back to the lists. appInfoCheck and isClick carry an
 * install started in downloadStarter over to checkInstall.
 */
package com.eldatix.gamecenter.common.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.OpenGamePost;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.UMAutoTracker;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.event.DownManageEvent;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.download.impl.DownloadImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

/**
 * App游戏信息管理
 */
public final class GameInfoManager {
    public static final String TAG = "GameInfoManager";

    /**
     * 当前APP记录小游戏的AppInfo
     */
    public static AppInfo appInfoCheck;
    /**
     * 是否点击安装小游戏应用
     */
    public static boolean isClick;

    public GameInfoManager() {
        throw new RuntimeException("Not allow create instance.");
    }

    /**
     * 检查点击安装的游戏是否已经安装, 已安装则返回对应数据
     */
    public static AppInfo checkInstall() {
        // When the remembered package is now installed, an event is posted and the info returned
        // with both fields left set, so a repeat call returns it again; otherwise both are
        // cleared.
        if (isClick && appInfoCheck != null) {
            String gamePackageName = appInfoCheck.getGamePackageName();
            boolean appInstalled = AppUtils.isAppInstalled(gamePackageName);
            if (appInstalled) {
                EventBus.getDefault().post(new DownloadEevent(appInfoCheck.getGameDownloadUrl()));
                return appInfoCheck;
            }
        }
        appInfoCheck = null;
        isClick = false;
        return null;
    }

    /**
     * 同步当前游戏状态到列表上
     *
     * @param url     下载链接
     * @param adapter 需要用到的列表
     * @param info    对应数据
     */
    public static <T extends BaseQuickAdapter<AppInfo, BaseViewHolder>>
    void checkCallbackStatusAndRegister(String url, @NonNull T adapter, AppInfo info, int position) {
        // Must match the tag built in DownloadCallbackProxy's constructor, so at most one proxy is
        // registered per adapter, row and URL.
        String flag = adapter.getClass().getName() + adapter.hashCode() + position;
        boolean registered = DownloadImpl.getInstance().hasRegisterCallback(url, flag);
        if (!registered) {
            DownloadImpl.getInstance().registerCallbacks(url, new DownloadCallbackProxy<>(adapter, info, position));
        }
    }

    /**
     * 根据当前状态打开、安装、暂停或开始下载游戏
     */
    public static void downloadStarter(BaseQuickAdapter<AppInfo, BaseViewHolder> adapter, AppInfo info, int position,
                                       @NonNull String trackerPage) {
        // validateStatus calls back on this thread. Trace: not installed, no file and no stored
        // row give NONE, so the last branch starts a new download.
        validateStatus(info, status -> {
            // An INSTALL whose package is missing at this moment falls through to the last branch
            // and downloads again.
            if (status == GameStatus.INSTALL && AppUtils.isAppInstalled(info.getGamePackageName())) {
                AppUtils.launchApp(info.getGamePackageName());
                TaskHepler.postPerDayTaskDownload(info);
                OpenGamePost.PostPlayGame(String.valueOf(info.getId()));
            } else if (status == GameStatus.COMPLETE) {
                // Remembered so checkInstall can confirm the install later.
                isClick = true;
                appInfoCheck = info;
                AppUtils.installApp(info.getFilePath());
            } else if (status == GameStatus.LOADING) {
                DownloadImpl.getInstance().pauseDownload(info.getGameDownloadUrl());
            } else {
                // NONE, WAITING, PAUSE and ERROR all land here and start the download with a new
                // proxy for this row.
                sendDownloadEvent(info.getGameDownloadUrl());
                EventBus.getDefault().post(new DownManageEvent(info));
                DownloadImpl.getInstance().startDownload(info.getGameDownloadUrl(), info.getFileTotalSize(),
                        new DownloadCallbackProxy<>(adapter, info, position));
            }
            // Tracked for every branch, with the status that chose it.
            UMAutoTracker.downloadClickAction(status, trackerPage);
        });
    }

    /**
     * 插入单条数据
     *
     * @param info 对应数据模型
     */
    public static void insert(AppInfo info) {
        insert(info, null);
    }

    /**
     * 插入单条数据
     *
     * @param info     对应数据模型
     * @param listener 回调
     */
    public static void insert(AppInfo info, DataInsertListener listener) {
        if (info == null) {
            return;
        }
        // The listener is posted to the UI thread after insertAppInfo returns.
        AppDataBaseManager.getInstance().insertAppInfo(info);
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    public static AppInfo query(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return AppDataBaseManager.getInstance().queryAppInfoByUrl(url);
    }

    /**
     * 删除单条数据, 通过url删除
     */
    public static void remove(String url) {
        AppDataBaseManager.getInstance().deleteAppInfoByUrl(url);
    }

    /**
     * 发送下载事件
     */
    public static void sendDownloadEvent(String url) {
        EventBus.getDefault().post(new DownloadEevent(url));
    }

    /**
     * 在列表中 同步游戏状态到列表上
     */
    public static <T extends BaseQuickAdapter<AppInfo, BaseViewHolder>>
    void syncStatusFindAppInfoList(String url, @NonNull T mAdapter) {
        // Each row whose URL matches gets a proxy for its own index, so a game shown twice updates
        // both rows.
        List<AppInfo> data = mAdapter.getData();
        if (TextUtils.isEmpty(url) || data.size() == 0) {
            return;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            AppInfo val = data.get(i);
            if (Objects.equals(url, val.getGameDownloadUrl())) {
                //同步游戏状态到列表上
                GameInfoManager.checkCallbackStatusAndRegister(url, mAdapter, val, i);
            }
        }
    }

    /**
     * 用来校对状态与存储, 如果未安装的情况下
     */
    public static void validateStatus(AppInfo appInfo, @NonNull ValidateCallback validateCallback) {
        // A missing AppInfo reports ERROR and changes nothing.
        if (appInfo == null) {
            validateCallback.validateStatus(GameStatus.ERROR);
            return;
        }

        String packageName = appInfo.getGamePackageName();
        boolean appInstalled = AppUtils.isAppInstalled(packageName);

        // An installed package wins over any stored download state, which is left untouched.
        if (appInstalled) {
            validateCallback.validateStatus(GameStatus.INSTALL);
            return;
        }

        String gameDownloadUrl = appInfo.getGameDownloadUrl();

        boolean checkFileExist = DownloadFileUtils.checkFileExist(gameDownloadUrl);

        AppInfo dbInfo = GameInfoManager.query(gameDownloadUrl);

        @GameStatus
        int defaultStatus = GameStatus.NONE;

        // Stored progress is reused only when both the file and the row exist. Either one alone is
        // deleted and the status falls back to NONE; the file of a live task stays, as the row
        // comes with its first progress.
        if (checkFileExist && dbInfo != null) {
            defaultStatus = dbInfo.getDownloadStatus();

            boolean hasTask = DownloadImpl.getInstance().hasTask(gameDownloadUrl);

            // A stored LOADING with no live task in DownloadImpl is reported as PAUSE.
            if (!hasTask && defaultStatus == GameStatus.LOADING) {
                defaultStatus = GameStatus.PAUSE;
            }

            // An in-memory WAITING, which prepare sets without persisting, overrides the stored
            // status.
            if (appInfo.getDownloadStatus() == GameStatus.WAITING) {
                defaultStatus = GameStatus.WAITING;
            }

            // Stored progress and file path go onto the caller's AppInfo so the row shows where
            // the download stopped.
            appInfo.setDownloadStatus(defaultStatus);
            appInfo.setDownloadedLen(dbInfo.getDownloadedLen());
            appInfo.setFileTotalSize(dbInfo.getFileTotalSize());
            appInfo.setPercent(dbInfo.getPercent());
            appInfo.setFilePath(dbInfo.getFilePath());
        } else {
            //删除旧数据
            if (dbInfo != null) {
                GameInfoManager.remove(gameDownloadUrl);
            }
            //删除老文件
            if (checkFileExist && !DownloadImpl.getInstance().hasTask(gameDownloadUrl)) {
                DownloadFileUtils.deleteDownloadFile(gameDownloadUrl);
            }
            // WAITING stays on the AppInfo; anything else is reset to NONE.
            if (appInfo.getDownloadStatus() == GameStatus.WAITING) {
                defaultStatus = GameStatus.WAITING;
            } else {
                appInfo.setDownloadStatus(defaultStatus);
            }
        }
        validateCallback.validateStatus(defaultStatus);
    }


    /**
     * validateStatus calls this exactly once before returning.
     */
    public interface ValidateCallback {
        void validateStatus(@GameStatus int status);
    }

    /**
     * insert calls this on the UI thread after the row is written.
     */
    public interface DataInsertListener {
        void onSuccess();
    }
}
