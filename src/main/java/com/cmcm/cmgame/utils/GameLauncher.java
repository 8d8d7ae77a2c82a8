package com.cmcm.cmgame.utils;

import android.os.SystemClock;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.ad.callback.GameAdLauncher;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.PlayReport;

/**
 * Opens a game once: a second tap while the first start is under way is dropped.
 */
public final class GameLauncher {
    private static final long LAUNCH_GUARD_MILLIS = 1000;
    private static long lastLaunchAt;

    private GameLauncher() {
    }

    public static boolean isLaunching() {
        return lastLaunchAt > 0 && SystemClock.elapsedRealtime() - lastLaunchAt < LAUNCH_GUARD_MILLIS;
    }

    /**
     * The game screen is open: the start is over.
     */
    public static void onLaunched() {
        lastLaunchAt = 0;
    }

    public static void launch(GameInfo gameInfo, PlayReport.PlayReportEntry entry) {
        if (gameInfo == null || isLaunching()) {
            return;
        }
        lastLaunchAt = SystemClock.elapsedRealtime();
        CmGameSdk.onGameLaunch(gameInfo);
        GameAdLauncher.launch(AppUtils2.getContext(), gameInfo, entry);
    }
}
