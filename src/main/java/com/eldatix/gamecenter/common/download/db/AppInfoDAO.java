/*
 * Room DAO for the APP_INFO download records, whose queries match rows by game_download_url and
 * download_status. The manager calls it for lookups, inserts, updates and deletes.
 */
package com.eldatix.gamecenter.common.download.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.eldatix.gamecenter.bean.AppInfo;

import java.util.List;

@Dao
public interface AppInfoDAO {
    @Query("SELECT * FROM APP_INFO")
    List<AppInfo> queryAll();

    /**
     * Single-row result: null when no row matches, and if several rows share the URL, Room returns
     * the first one.
     */
    @Query("SELECT * FROM APP_INFO WHERE game_download_url = :url")
    AppInfo queryAppByUrl(String url);

    @Query("SELECT * FROM APP_INFO WHERE game_download_url = :url AND download_status=:downloadStatus")
    AppInfo queryAppByUrlAndStatus(String url,int downloadStatus);

    @Query("DELETE FROM APP_INFO WHERE download_status = :downloadStatus")
    void deleteAppByStatus(int downloadStatus);
    
    @Query("DELETE FROM APP_INFO WHERE game_download_url = :url")
    void deleteAppByUrl(String url);
    
    /**
     * REPLACE deletes any row with a conflicting key and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppInfo... appInfo);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AppInfo... appInfo);

    @Delete
    void delete(AppInfo... appInfo);

}
