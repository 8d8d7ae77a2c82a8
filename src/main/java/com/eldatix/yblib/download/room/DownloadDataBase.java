/*
 * Room database at version 1 whose only table is download_task, reached through DownloadTaskDAO.
 */
package com.eldatix.yblib.download.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {DownloadTaskInfo.class}, exportSchema = false, version = 1)
public abstract class DownloadDataBase extends RoomDatabase {
    public abstract DownloadTaskDAO downloadTaskDAO();
}
