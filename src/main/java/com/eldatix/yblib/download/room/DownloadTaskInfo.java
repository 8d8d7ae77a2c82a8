/*
 * Room entity for one download_task row: the url primary key, the target file, bytes done and in
 * total, a STATUS_ code, and the time of the last save.
 */
package com.eldatix.yblib.download.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Stored state of one download, keyed by its url.
 */
@Entity(tableName = "download_task")
public class DownloadTaskInfo {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_COMPLETE = 4;
    public static final int STATUS_ERROR = 5;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "url")
    public String url = "";

    @ColumnInfo(name = "file_path")
    public String filePath;

    @ColumnInfo(name = "downloaded_len")
    public long downloadedLen;

    @ColumnInfo(name = "total_len")
    public long totalLen;

    /**
     * Holds one of STATUS_WAITING to STATUS_ERROR; waiting and loading rows become paused when
     * DownloadDataBaseManager.init runs.
     */
    @ColumnInfo(name = "status")
    public int status;

    @ColumnInfo(name = "update_time")
    public long updateTime;
}
