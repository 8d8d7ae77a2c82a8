/*
 * Wraps the Room database in a process-wide singleton and forwards every read and write to one of
 * three DAOs. initAppDataBase must run once with a Context before any other call. Each forwarding
 * method reaches its DAO through appDataBase(), which throws while the database is still null. All
 * calls run synchronously on the caller's thread, the main thread included.
 */
package com.eldatix.gamecenter.common.download.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.SearchHistory;

import java.util.List;

public class AppDataBaseManager {
    public static final String TAG = "AppDataBaseManager";
    /**
     * File name Room uses for the SQLite database.
     */
    public static final String APP_DB_NAME = "XH_DATA_BASE.db";
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'APP_INFO'('')");
        }
    };




    /**
     * The JVM loads Holder only when getInstance first touches it, so the singleton is created
     * lazily, and class initialization guarantees a single instance.
     */
    public static class Holder {
        public static final AppDataBaseManager APP_DOWNLOAD_POOL = new AppDataBaseManager();
    }

    /**
     * Null until initAppDataBase runs; appDataBase() checks it before every DAO access.
     */
    public AppDataBase mAppDataBase;

    /**
     * Only the first call builds the database; later calls return early and ignore their Context.
     */
    public void initAppDataBase(Context context) {
        if (mAppDataBase != null) {
            return;
        }
        // allowMainThreadQueries lets Room run these blocking queries on the UI thread without
        // throwing. fallbackToDestructiveMigration makes a version change that has no matching
        // registered migration drop and recreate the tables, losing stored rows.
        mAppDataBase = Room.databaseBuilder(context, AppDataBase.class, APP_DB_NAME)
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();
    }

    public static AppDataBaseManager getInstance() {
        return Holder.APP_DOWNLOAD_POOL;
    }

    /**
     * Fails fast with a RuntimeException if initialization was skipped, rather than failing later
     * inside a DAO call.
     */
    private AppDataBase appDataBase(){
        if(mAppDataBase == null){
            throw new RuntimeException("Please call AppDownloadPool#initAppDataBase(context) in application.");
        }
        return mAppDataBase;
    }

    private SearchHistoryDAO searchHistoryDAO(){
        return appDataBase().searchHistoryDAO();
    }


    private AppInfoDAO appInfoDAO(){
        return appDataBase().appInfoDAO();
    }

    private LittleGameRecordDAO littleGameRecordDAO(){
        return appDataBase().littleGameRecordDAO();
    }
/*------------------------------------------※ 游戏记录--------------------------------------------------------------------------*/


    //查询最近30天的游戏记录
    public List<LittleGameRecord> queryLittleGamesFromMonth(){
        return littleGameRecordDAO().queryFromMonth();
    }
    //查询所有游戏记录 Desc
    public List<LittleGameRecord> queryAllLittleGamesByDesc(){
        return littleGameRecordDAO().queryDesc();
    }

    //查询所有游戏记录 Desc limit
    public List<LittleGameRecord> queryAllLittleGamesByDescLimit(int limitCount){
        return littleGameRecordDAO().queryDescLimit(limitCount);
    }

    public List<LittleGameRecord> queryAllLittleGames(){
        return littleGameRecordDAO().queryAll();
    }

    /**
     * Conflicting rows are replaced, so inserting a record with an existing key overwrites it
     * rather than failing.
     */
    public void insertLittleGame(LittleGameRecord... littleGameRecord){
        littleGameRecordDAO().insert(littleGameRecord);
    }

    public void updateLittleGame(LittleGameRecord... littleGameRecord){
        littleGameRecordDAO().update(littleGameRecord);
    }

    public void DeleteLittleGame(LittleGameRecord... littleGameRecord){
        littleGameRecordDAO().delete(littleGameRecord);
    }

    public void deleteAllLittleGames() {
        littleGameRecordDAO().deleteAll();
    }

/*------------------------------------------※ 搜索历史--------------------------------------------------------------------------*/


    public List<SearchHistory> querySearchHistoryLimit(int limitCount){
        return searchHistoryDAO().queryLimit(limitCount);
    }

    public List<SearchHistory> queryAllHistories(){
        return searchHistoryDAO().queryAll();
    }

    //降序
    public List<SearchHistory> queryAllSearchHistoryByDesc(){
        return searchHistoryDAO().queryAllByDesc();
    }

    public void insertSearchHistory(SearchHistory... searchHistory){
        searchHistoryDAO().insert(searchHistory);
    }

    public void deleteSearchHistory(SearchHistory... searchHistory){
        searchHistoryDAO().delete(searchHistory);
    }


    // Delete search histories older than seven days
    public void deleteSearchHistoryFromDays(){
        searchHistoryDAO().deleteOldSevenDay();
    }

    public void deleteAllSearchHistories(){
        searchHistoryDAO().deleteAllsearchHistories();
    }


/*------------------------------------------※ 下载任务--------------------------------------------------------------------------*/
public void deleteAppInfoByStatus(int status){
    appInfoDAO().deleteAppByStatus(status);
}
public void deleteAppInfoByUrl(String url){
    appInfoDAO().deleteAppByUrl(url);
    }

    public List<AppInfo> queryAllAppInfo(){
        return appInfoDAO().queryAll();
    }
    /**
     * Returns null when no record has this download URL.
     */
    public AppInfo queryAppInfoByUrl(String url){
        return appInfoDAO().queryAppByUrl(url);
    }
    public AppInfo queryAppByUrlAndStatus(String url, int status){
        return appInfoDAO().queryAppByUrlAndStatus(url,status);
    }
    public void insertAppInfo(AppInfo... appInfo){
        appInfoDAO().insert(appInfo);
    }
    public void deleteAppInfo(AppInfo... appInfo){
        appInfoDAO().delete(appInfo);
    }
    public void updateAppInfo(AppInfo... appInfo){
        appInfoDAO().update(appInfo);
    }

}
