/*
 * Download and install states used by DownloadCallbackProxy and GameInfoManager; values do not
 * follow declaration order, since LOADING is 2 and PAUSE is 3.
 */
package com.eldatix.gamecenter.common.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 游戏的状态
 */
@IntDef(value = {GameStatus.NONE,
        GameStatus.WAITING,
        GameStatus.PAUSE,
        GameStatus.LOADING,
        GameStatus.COMPLETE,
        GameStatus.ERROR,
        GameStatus.INSTALL})
@Retention(RetentionPolicy.CLASS)
public @interface GameStatus {
    int NONE = 0;

    int WAITING = 1;

    int PAUSE = 3;

    int LOADING = 2;

    int COMPLETE = 4;

    int ERROR = 5;

    int INSTALL = 6;
}
