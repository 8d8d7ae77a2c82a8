/*
 * Room DAO for little game play records, reading them mostly newest first by click_time and
 * writing them one by one or all at once.
 */
package com.eldatix.gamecenter.common.download.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.eldatix.gamecenter.bean.LittleGameRecord;

import java.util.List;

@Dao
public interface LittleGameRecordDAO {


    @Query("SELECT * FROM little_game_record")
    List<LittleGameRecord> queryAll();

    /**
     * In SQLite, a negative limitCount means no limit.
     */
    @Query("SELECT * FROM little_game_record ORDER BY click_time DESC limit :limitCount")
    List<LittleGameRecord> queryDescLimit(int limitCount);

    @Query("SELECT * FROM little_game_record ORDER BY click_time DESC")
    List<LittleGameRecord> queryDesc();

    /**
     * Keeps rows whose click date falls on or after the date 30 days before today's UTC date.
     * date() must be able to parse click_time; otherwise it yields NULL and the row drops out.
     */
    @Query("SELECT * FROM little_game_record WHERE date('now', '-30 day') <= date(click_time) ORDER BY click_time DESC")
    List<LittleGameRecord> queryFromMonth();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LittleGameRecord... littleGameRecord);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(LittleGameRecord... littleGameRecord);

    @Delete
    void delete(LittleGameRecord... littleGameRecord);

    @Query("DELETE FROM little_game_record ")
    void deleteAll();


}
