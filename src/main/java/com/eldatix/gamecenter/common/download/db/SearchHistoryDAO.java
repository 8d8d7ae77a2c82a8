/*
 * Room DAO for search history rows. It reads them newest first by create_date, with or without a
 * limit, or unsorted. It also inserts with replace-on-conflict, deletes given rows or all rows,
 * and removes rows older than seven days.
 */
package com.eldatix.gamecenter.common.download.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.eldatix.gamecenter.bean.SearchHistory;

import java.util.List;

@Dao
public interface SearchHistoryDAO {

    /**
     * Newest first; a negative limit returns every row.
     */
    @Query("SELECT * FROM search_history ORDER BY create_date DESC LIMIT :limitCount")
    List<SearchHistory> queryLimit(int limitCount);

    @Query("SELECT * FROM search_history")
    List<SearchHistory> queryAll();

    @Query("SELECT * FROM search_history ORDER BY create_date DESC")
    List<SearchHistory> queryAllByDesc();

    /**
     * Searching a key again replaces its row, so only its date changes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory... searchHistory);

    @Delete
    void delete(SearchHistory... searchHistory);

    /**
     * SQLite's date() compares calendar days, so time of day is ignored. A row dated exactly seven
     * days ago stays.
     */
    @Query("DELETE FROM search_history WHERE date(create_date) < date('now', '-7 day')")
    void deleteOldSevenDay();

    @Query("DELETE FROM search_history")
    void deleteAllsearchHistories();
}
