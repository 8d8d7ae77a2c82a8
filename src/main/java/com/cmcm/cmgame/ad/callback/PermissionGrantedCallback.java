/*
 * Holds the context, game and play-report entry passed from GameAdLauncher.launch, so the same
 * game can be opened once PermissionRequestActivity reports the permission granted. Only the
 * granted case is handled here.
 */
package com.cmcm.cmgame.ad.callback;

import android.content.Context;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.PlayReport;

public final class PermissionGrantedCallback implements PermissionRequestActivity.PermissionCallback {
    public final Context context;
    public final GameInfo gameInfo;
    public final PlayReport.PlayReportEntry reportCallback;

    /**
     * All three values are stored as given and used unchanged in onPermissionGranted to start the
     * game activity.
     */
    public PermissionGrantedCallback(final Context context, final GameInfo gameInfo, final PlayReport.PlayReportEntry entry) {
        this.context = context;
        this.gameInfo = gameInfo;
        this.reportCallback = entry;
    }

    @Override
    public void onPermissionGranted() {
        H5GameActivity.showGameWithGameInfo(context, gameInfo, reportCallback);
    }
}
