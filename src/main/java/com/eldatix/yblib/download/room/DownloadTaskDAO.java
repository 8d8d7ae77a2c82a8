/*
 * Room DAO for download_task rows keyed by url: lookup, insert-or-replace, delete, and a bulk
 * status change.
 */
package com.eldatix.yblib.download.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface DownloadTaskDAO {

    @Query("SELECT * FROM download_task WHERE url = :url")
    DownloadTaskInfo queryByUrl(String url);

    /**
     * REPLACE means saving a url that already has a row overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadTaskInfo info);

    @Query("DELETE FROM download_task WHERE url = :url")
    void deleteByUrl(String url);

    /**
     * Tasks that were running or queued when the process died are paused.
     */
    @Query("UPDATE download_task SET status = :pauseStatus WHERE status IN (:waitingStatus, :loadingStatus)")
    void pauseUnfinished(int pauseStatus, int waitingStatus, int loadingStatus);
}
