/*
 * Records a small-game launch in the local database, then starts the game as an H5 game through
 * CmGameSdk. A launch starts either from an existing LittleGameRecord, which gets a fresh click
 * time, or from an AppInfo copied into a new record. Both paths save before starting.
 */
package com.eldatix.gamecenter.common.utils;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;

public final class LittleGameStater {

    /**
     * A null record is ignored. Storage is left to AppDataBaseManager.insertLittleGame.
     */
    public static void saveRecord(LittleGameRecord littleGameRecord) {
        if (littleGameRecord == null) {
            return;
        }
        AppDataBaseManager.getInstance().insertLittleGame(littleGameRecord);
    }

    /**
     * @param littleGameRecord 更新点击时间并保存记录后启动小游戏
     */
    public static void startLittleGame(LittleGameRecord littleGameRecord) {
        // With no small-game id, nothing is saved and nothing is launched.
        if (littleGameRecord == null || TextUtils.isEmpty(littleGameRecord.getSmallGameId())) {
            return;
        }
        littleGameRecord.setClickTime(DateUtil.getNowDate());
        saveRecord(littleGameRecord);
        CmGameSdk.startH5Game(littleGameRecord.getSmallGameId());
    }

    public static void startLittleGame(AppInfo appInfo) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getSmallGameId())) {
            return;
        }
        // Only the fields set below are copied from AppInfo. Any other record field keeps its
        // default.
        LittleGameRecord littleGameRecord = new LittleGameRecord();
        littleGameRecord.setGameName(appInfo.getGameName());
        littleGameRecord.setSmallGameId(appInfo.getSmallGameId());
        littleGameRecord.setBigIcon(appInfo.getBigIcon());
        littleGameRecord.setSmallIcon(appInfo.getSmallIcon());
        littleGameRecord.setGameSlogan(appInfo.getGameSlogan());
        littleGameRecord.setScreenPicture(appInfo.getScreenPicture());
        littleGameRecord.setClickTime(DateUtil.getNowDate());
        littleGameRecord.setPlayingNumber(appInfo.getPlayingNumber());
        saveRecord(littleGameRecord);
        CmGameSdk.startH5Game(littleGameRecord.getSmallGameId());
    }

}
