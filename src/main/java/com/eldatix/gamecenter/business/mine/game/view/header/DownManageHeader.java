/*
 * Handles taps in the section of games being downloaded or paused. A tap on the action button
 * toggles the download: it pauses a LOADING game and starts or resumes any other. Starting
 * attaches a StartDownload callback tied to the row, and each progress event writes into the
 * shared AppInfo, stores it in GameInfoManager and redraws the row. A finished download hands the
 * game to NotifyAdapterListener so the lists reload. The remove button detaches the url's
 * callbacks, stops the download, deletes its file and record, and leaves removing the row to
 * RemoveDownListener.
 */
package com.eldatix.gamecenter.business.mine.game.view.header;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.DownManageAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.download.impl.DownloadImpl;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * Download manager section of the games being downloaded or paused.
 */
public class DownManageHeader extends DownManageHeaderHolder {

    public DownManageHeader(@NonNull LifecycleOwner lifecycleOwner, Context context, RemoveDownListener listener) {
        super(lifecycleOwner, context, listener);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        AppInfo info = getAdapter().getItem(position);
        String url = info.getGameDownloadUrl();
        if (view.getId() == R.id.noselect_item) {
            // Callbacks are dropped before the pause. Otherwise a pause reaching
            // StartDownload.pause would store the game in GameInfoManager again just after it is
            // removed.
            DownloadImpl.getInstance().removeCallbacks(url);
            DownloadImpl.getInstance().pauseDownload(url);
            DownloadFileUtils.deleteDownloadFile(url);
            GameInfoManager.remove(url);
            if (removeDownListener != null) {
                // The listener removes the row. The emptiness check runs after it, so
                // removeDowning fires only once the last downloading row is gone.
                removeDownListener.clearItemDowning(info, position);
                if (getAdapter().getData().isEmpty()) {
                    removeDownListener.removeDowning();
                }
            }
            return;
        }
        // Only LOADING pauses. WAITING, PAUSE, ERROR and any other status all go to the start
        // branch, which sends the download event and registers a new callback for this row.
        if (info.getDownloadStatus() == GameStatus.LOADING) {
            DownloadImpl.getInstance().pauseDownload(url);
        } else {
            GameInfoManager.sendDownloadEvent(url);
            DownloadImpl.getInstance().startDownload(url, info.getFileTotalSize(),
                    new StartDownload(getAdapter(), info, position, notifyAdapterListener));
        }
    }

    /**
     * Tag of the manager's listeners; one per url and adapter.
     */
    public static String tagOf(DownManageAdapter adapter) {
        // Class name plus the identity hash gives different tags to callbacks registered from
        // different adapter instances of the same class.
        return adapter.getClass().getName() + adapter.hashCode();
    }

    /**
     * Progress listener of one row of the manager: stores each state and redraws the row; a
     * finished download makes the manager reload its lists.
     */
    public static class StartDownload extends DownloadCallback {
        /**
         * Weak references keep a running download from holding the adapter and listener, and the
         * screen behind them, in memory.
         */
        public WeakReference<DownManageAdapter> mAdapter;
        public WeakReference<NotifyAdapterListener> mListener;
        /**
         * The same object is changed by every callback and written back into the adapter row.
         */
        public AppInfo appInfo;
        public int position;

        public StartDownload(@NonNull DownManageAdapter adapter, AppInfo appInfo, int position,
                             NotifyAdapterListener listener) {
            super(tagOf(adapter));
            this.mAdapter = new WeakReference<>(adapter);
            this.mListener = new WeakReference<>(listener);
            this.appInfo = appInfo;
            this.position = position;
        }

        /**
         * Redraws the row of this game; the given position is checked against the url first.
         */
        private void refreshRow() {
            DownManageAdapter adapter = mAdapter.get();
            // Once the adapter is collected, the callback unregisters itself so later progress
            // events for the url stop arriving.
            if (adapter == null) {
                DownloadImpl.getInstance().removeCallback(appInfo.getGameDownloadUrl(), this);
                return;
            }
            List<AppInfo> data = adapter.getData();
            int index = position;
            // The stored position goes stale when rows above it are removed. For example, position
            // 3 pointing at another url makes the loop search by url and find the game at 2. If no
            // row has the url, nothing is redrawn.
            if (index < 0 || index >= data.size()
                    || !Objects.equals(data.get(index).getGameDownloadUrl(), appInfo.getGameDownloadUrl())) {
                index = -1;
                for (int i = 0; i < data.size(); i++) {
                    if (Objects.equals(data.get(i).getGameDownloadUrl(), appInfo.getGameDownloadUrl())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                // Replaces the item at index with appInfo, which the adapter then redraws.
                adapter.setData(index, appInfo);
            }
        }

        @Override
        public void prepare() {
            appInfo.setDownloadStatus(GameStatus.WAITING);
            refreshRow();
        }

        @Override
        public void loading(int percent, long downloadedLen, long totalSize, long speed) {
            appInfo.setDownloadStatus(GameStatus.LOADING);
            appInfo.setPercent(percent);
            appInfo.setDownloadedLen(downloadedLen);
            appInfo.setFileTotalSize(totalSize);
            appInfo.setSpeed(speed);
            // Every progress tick stores the game, so a reloaded list shows the latest percent and
            // size.
            GameInfoManager.insert(appInfo);
            refreshRow();
        }

        @Override
        public void complete(String filePath) {
            // The download time is recorded for the daily task before the status becomes COMPLETE.
            TaskHepler.recordPerDayTaskDownloadTime(appInfo);
            appInfo.setDownloadStatus(GameStatus.COMPLETE);
            appInfo.setFilePath(filePath);
            GameInfoManager.insert(appInfo);
            NotifyAdapterListener listener = mListener.get();
            // The listener reloads the lists so the game moves to the finished section. Without a
            // listener, only this row is redrawn.
            if (listener != null) {
                listener.notifyAdapter(appInfo);
            } else {
                refreshRow();
            }
        }

        @Override
        public void pause() {
            appInfo.setDownloadStatus(GameStatus.PAUSE);
            GameInfoManager.insert(appInfo);
            refreshRow();
        }

        @Override
        public void error(int errorCode, String errorMessage) {
            appInfo.setDownloadStatus(GameStatus.ERROR);
            GameInfoManager.insert(appInfo);
            refreshRow();
            // The error toast is shown after the row already displays ERROR.
            ToastUtils.showShort(R.string.download_error);
        }
    }
}
