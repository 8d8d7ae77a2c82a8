/*
 * Static helpers that read and write typed key/value pairs through the StoreImpl singleton,
 * together with key-name constants for daily tasks. The plain methods pass the key through
 * unchanged. The "OnDay" methods build the key as key + "_" + DateUtil.getCurrentTime(), so a
 * value written under one returned time string can only be read back while that same string is
 * returned. These helpers share no state of their own: everything lives in StoreImpl, so they can
 * be called in any order.
 */
package com.eldatix.gamecenter.common.utils;

import com.eldatix.yblib.utils.store.StoreImpl;

import java.util.HashSet;

public final class shareUtils {

    /**
     * Key names for daily tasks. Each task has a base key plus "_complete" and "_type_id"
     * variants, and the online-game task adds a running time total. These fields are not final, so
     * any caller can reassign them.
     */
    public static String TASK_TYPE_DAY = "task_type_day";

    public static String TASK_DAY_DOWNLOAD_ONE_GAME = "task_day_download_one_game";
    public static String TASK_DAY_DOWNLOAD_ONE_GAME_COMPLETE = "task_day_download_one_game_complete";
    public static String TASK_DAY_DOWNLOAD_ONE_GAME_TYPE_ID = "task_day_download_one_game_type_id";

    public static String TASK_DAY_DOWNLOAD_TWO_GAME = "task_day_download_two_game";
    public static String TASK_DAY_DOWNLOAD_TWO_GAME_COMPLETE = "task_day_download_two_game_complete";
    public static String TASK_DAY_DOWNLOAD_TWO_GAME_TYPE_ID = "task_day_download_two_game_type_id";

    public static String TASK_DAY_OPEN_ONE_GAME = "task_day_open_one_game";
    public static String TASK_DAY_OPEN_ONE_GAME_COMPLETE = "task_day_open_one_game_complete";
    public static String TASK_DAY_OPEN_ONE_GAME_TYPE_ID = "task_day_open_one_game_type_id";

    public static String TASK_DAY_VIDEO = "task_day_video";
    public static String TASK_DAY_VIDEO_COMPLETE = "task_day_video_complete";
    public static String TASK_DAY_VIDEO_TYPE_ID = "task_day_video_type_id";

    public static String TASK_DAY_ONLINE_GAME = "task_day_online_game";
    public static String TASK_DAY_ONLINE_GAME_COMPLETE = "task_day_online_game_complete";
    public static String TASK_DAY_ONLINE_GAME_TIME_TOTAL = "task_day_online_game_time_total";
    public static String TASK_DAY_ONLINE_GAME_TYPE_ID = "task_day_online_game_type_id";


    public static void saveStringData(String key, String code) {
        StoreImpl.getInstance().putString(key, code);
    }

    public static void saveIntData(String key, int code) {
        StoreImpl.getInstance().putInt(key, code);
    }

    public static void saveBooleanData(String key, boolean code) {
        StoreImpl.getInstance().putBoolean(key, code);
    }

    // The "OnDay" methods suffix the key with the current date, so a value only applies to that day
    public static void saveLongDataOnDay(String key, long code) {
        // Example: key "task_day_video" is stored as "task_day_video_" followed by today's string.
        // A read on a day with a different string builds a different key and gets the default.
        String today = DateUtil.getCurrentTime();
        StoreImpl.getInstance().putLong(key + "_" + today, code);
    }

    public static void saveBooleanDataOnDay(String key, boolean code) {
        String today = DateUtil.getCurrentTime();
        StoreImpl.getInstance().putBoolean(key + "_" + today, code);
    }


    /**
     * The int default is widened to long, and that long is returned when no entry exists for
     * today's suffixed key.
     */
    public static long getLongDataOnDay(String key, int defaultValue) {
        String today = DateUtil.getCurrentTime();
        return StoreImpl.getInstance().getLong(key + "_" + today, defaultValue);
    }

    public static boolean getBooleanDataOnDay(String key, boolean defaultValue) {
        String today = DateUtil.getCurrentTime();
        return StoreImpl.getInstance().getBoolean(key + "_" + today, defaultValue);
    }

    public static boolean getBooleanData(String key, boolean defaultValue) {
        return StoreImpl.getInstance().getBoolean(key, defaultValue);
    }

    public static String getStringData(String key, String defValue) {
        return StoreImpl.getInstance().getString(key, defValue);
    }

    public static int getIntData(String key, int defValue) {
        return StoreImpl.getInstance().getInt(key, defValue);
    }

    public static void saveHashSetData(String key, HashSet<String> dataSet) {
        StoreImpl.getInstance().putStringSet(key, dataSet);
    }

    /**
     * The stored set is cast to HashSet, so the cast only succeeds when StoreImpl hands back a
     * HashSet instance.
     */
    public static HashSet<String> getHashSetData(String key, HashSet<String> defValue) {
        return (HashSet<String>) StoreImpl.getInstance().getStringSet(key, defValue);
    }

    /**
     * Only the exact key is removed. Entries written by the OnDay methods live under suffixed
     * keys, and removing the bare key leaves them in place.
     */
    public static void removeStringByKey(String key) {
        StoreImpl.getInstance().removeByKey(key);
    }
}
