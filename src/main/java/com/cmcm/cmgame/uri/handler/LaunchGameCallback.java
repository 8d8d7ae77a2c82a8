/*
 * Completes a game link after the lookup. It launches the first game found and tags the play with
 * the link's launch source when one was given; when nothing matched, it shows a short
 * not-supported toast.
 */
package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.cmcm.cmgame.utils.GameLauncher;

import java.util.List;

public class LaunchGameCallback implements GameDataCache.GameQueryCallback {

    public final GameUriHandler handler;
    public final String launchFrom;
    public final Context context;

    public LaunchGameCallback(
            GameUriHandler handler,
            String launchFrom,
            Context context) {
        this.handler = handler;
        this.launchFrom = launchFrom;
        this.context = context;
    }

    @Override
    public void onQueryFinished(List<GameInfo> games) {
        if (CollectionUtils.isNotEmpty(games)) {
            // Without launchFrom the entry stays null and the launch carries no source. For
            // example, a launchFrom of push gives an entry with that source and empty or zero
            // values in its other fields.
            PlayReport.PlayReportEntry playFrom = null;
            if (!TextUtils.isEmpty(launchFrom)) {
                playFrom = new PlayReport.PlayReportEntry(launchFrom, "", "", 0, 0);
            }
            GameLauncher.launch(games.get(0), playFrom);
        } else {
            Toast.makeText(context, context.getString(R.string.cmgame_sdk_not_support_game),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
