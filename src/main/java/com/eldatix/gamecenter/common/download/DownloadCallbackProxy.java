/*
 * Relays DownloadImpl progress to one row of a list adapter. Each callback writes the new status
 * and progress into the shared AppInfo, persists it through GameInfoManager except in prepare, and
 * redraws the row at position on the UI thread. The adapter is held weakly, and once it has been
 * collected the next callback unregisters the proxy from DownloadImpl. Progress updates also
 * trigger FlowUtil's data-usage warning, whose confirmation restarts the download with this same
 * proxy.
 */
package com.eldatix.gamecenter.common.download;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.utils.FlowUtil;
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.impl.DownloadImpl;

import java.lang.ref.WeakReference;

public class DownloadCallbackProxy<T extends BaseQuickAdapter<AppInfo, BaseViewHolder>> extends DownloadCallback {
    public static final String TAG = "DownloadCallbackProxy";
    /**
     * The same object the row displays; callbacks change it in place before redrawing.
     */
    public AppInfo appInfo;
    public WeakReference<T> mAdapter;
    /**
     * Fixed at construction; the row is redrawn by this index, not found by URL.
     */
    public int position;

    public DownloadCallbackProxy(@NonNull T adapter,
                                 AppInfo appInfo,
                                 int position) {
        // The tag is class name + hash code + position, the same string
        // checkCallbackStatusAndRegister uses as its flag; e.g. HomeAdapter, 1234 and 5 give
        // HomeAdapter12345.
        super(adapter.getClass().getName() + adapter.hashCode() + position);
        this.mAdapter = new WeakReference<>(adapter);
        this.appInfo = appInfo;
        this.position = position;
    }

    /**
     * Given to FlowUtil on each progress update; continuing restarts the download through
     * startDownload2.
     */
    public FlowUtil.CallBack flowCallBack = new FlowUtil.CallBack() {
        @Override
        public void startDownload() {
            //流量提醒后继续下载
            startDownload2(appInfo);
        }
    };

    /**
     * 寻找最合适流量提醒方式。
     */
    private void checkFlowWarn(AppInfo appInfo, long speed) {
        FlowUtil.flowWarnRemind(appInfo, speed, flowCallBack);
    }


    private void remove() {
        // Acts only after the adapter has been collected; while it is alive the proxy stays
        // registered.
        if (mAdapter == null || mAdapter.get() != null || appInfo == null) {
            return;
        }
        DownloadImpl.getInstance().removeCallback(appInfo.getGameDownloadUrl(), DownloadCallbackProxy.this);
    }

    /**
     * 开始下载
     */
    public void startDownload2(AppInfo appInfo) {
        // Once the adapter is gone, a late confirmation does not restart the download.
        if (mAdapter.get() == null) {
            return;
        }
        GameInfoManager.sendDownloadEvent(appInfo.getGameDownloadUrl());
        DownloadImpl.getInstance().startDownload(appInfo.getGameDownloadUrl(), appInfo.getFileTotalSize(), DownloadCallbackProxy.this);
    }

    @Override
    public void complete(String filePath) {
        // Recording and the database write run on the callback's thread; only the row refresh is
        // posted to the UI thread.
        TaskHepler.recordPerDayTaskDownloadTime(appInfo);
        appInfo.setDownloadStatus(GameStatus.COMPLETE);
        appInfo.setFilePath(filePath);
        GameInfoManager.insert(appInfo);
        ThreadUtils.runOnUiThread(() -> {
            if (mAdapter.get() != null) {
                mAdapter.get().setData(position, appInfo);
            } else {
                remove();
            }
        });
    }

    @Override
    public void error(int errorCode, String errorMessage) {
        appInfo.setDownloadStatus(GameStatus.ERROR);
        GameInfoManager.insert(appInfo);
        ThreadUtils.runOnUiThread(() -> {
            if (mAdapter.get() != null) {
                mAdapter.get().setData(position, appInfo);
            } else {
                remove();
            }
            // The toast shows even when the adapter is gone.
            ToastUtils.showShort(R.string.download_error);
        });
    }

    public T getAdapter() {
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.get();
    }

    @Override
    public void loading(int percent, long downloadedLen, long totalSize, long speed) {
        appInfo.setDownloadStatus(GameStatus.LOADING);
        appInfo.setFileTotalSize(totalSize);
        appInfo.setDownloadedLen(downloadedLen);
        appInfo.setPercent(percent);
        appInfo.setSpeed(speed);
        // The refresh runs in the insert listener, which GameInfoManager.insert posts to the UI
        // thread, so it follows the database write.
        GameInfoManager.insert(appInfo, new GameInfoManager.DataInsertListener() {
            @Override
            public void onSuccess() {
                if (mAdapter.get() != null) {
                    // If the list has shrunk, e.g. position 4 in a 3-item list, the proxy
                    // unregisters instead of writing past the end.
                    if (position >= mAdapter.get().getData().size()) {
                        DownloadImpl.getInstance().removeCallback(appInfo.getGameDownloadUrl(), DownloadCallbackProxy.this);
                        return;
                    }
                    mAdapter.get().setData(position, appInfo);
                } else {
                    remove();
                }
                // Runs even when the adapter has been collected.
                checkFlowWarn(appInfo, speed);
            }
        });
    }

    @Override
    public void pause() {
        appInfo.setDownloadStatus(GameStatus.PAUSE);
        GameInfoManager.insert(appInfo);
        ThreadUtils.runOnUiThread(() -> {
            if (mAdapter.get() != null) {
                mAdapter.get().setData(position, appInfo);
            } else {
                remove();
            }
        });
    }

    @Override
    public void prepare() {
        // WAITING is set only in memory; validateStatus keeps it by reading the AppInfo's own
        // status.
        appInfo.setDownloadStatus(GameStatus.WAITING);
        ThreadUtils.runOnUiThread(() -> {
            if (mAdapter.get() != null) {
                mAdapter.get().setData(position, appInfo);
            } else {
                remove();
            }
        });
    }
}
