/*
 * Declares the Room database over the search history, app info and little game record tables, at
 * schema version 3, and exposes one DAO per table.
 */
package com.eldatix.gamecenter.common.download.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.SearchHistory;

@Database(entities = {SearchHistory.class, AppInfo.class,LittleGameRecord.class},exportSchema = false,version = 3 )
public abstract class AppDataBase extends RoomDatabase {
   public abstract SearchHistoryDAO searchHistoryDAO();

   public abstract AppInfoDAO appInfoDAO();

   public abstract LittleGameRecordDAO littleGameRecordDAO();
}
