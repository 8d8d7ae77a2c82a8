/*
 * Process-wide access point to the download task table. init builds the Room database once and
 * moves rows left waiting or loading to paused. After that, query, save and delete each act on one
 * row by url through the DAO.
 */
package com.eldatix.yblib.download.room;

import android.content.Context;

import androidx.room.Room;

/**
 * Keeps the download engine's task records, so partial downloads can resume after a restart.
 */
public class DownloadDataBaseManager {
    public static final String DB_NAME = "YB_DOWNLOAD.db";

    /**
     * Holder is loaded only on the first getInstance call, so class initialisation creates the
     * single instance lazily without locking.
     */
    private static class Holder {
        private static final DownloadDataBaseManager INSTANCE = new DownloadDataBaseManager();
    }

    private volatile DownloadDataBase mDataBase;

    public static DownloadDataBaseManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mDataBase != null) {
            return;
        }
        // Queries may run on the main thread, and a schema version change drops and rebuilds the
        // table instead of migrating it.
        mDataBase = Room.databaseBuilder(context.getApplicationContext(), DownloadDataBase.class, DB_NAME)
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        dao().pauseUnfinished(DownloadTaskInfo.STATUS_PAUSE, DownloadTaskInfo.STATUS_WAITING,
                DownloadTaskInfo.STATUS_LOADING);
    }

    private DownloadTaskDAO dao() {
        if (mDataBase == null) {
            throw new RuntimeException("Please call DownloadDataBaseManager#init(context) in application.");
        }
        return mDataBase.downloadTaskDAO();
    }

    public DownloadTaskInfo query(String url) {
        return dao().queryByUrl(url);
    }

    public void save(DownloadTaskInfo info) {
        info.updateTime = System.currentTimeMillis();
        dao().insert(info);
    }

    public void delete(String url) {
        dao().deleteByUrl(url);
    }
}
