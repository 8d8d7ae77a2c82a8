/*
 * Click handler for one video card. It routes the item's target string through UriRouter and then
 * reports event 17 with the game id, the adapter group's tab id and the adapter's template id.
 */
package com.cmcm.cmgame.cube.video;

import android.view.View;

import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.report.GameReporter;

public class VideoItemClickListener implements View.OnClickListener {
    public final String gameId;
    public final VideoCardData.VideoItem item;
    public final VideoCardAdapter adapter;

    public VideoItemClickListener(VideoCardAdapter adapter, VideoCardData.VideoItem item, String gameId) {
        this.adapter = adapter;
        this.item = item;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View v) {
        String target = item.getTarget();
        // The full target is routed, while the game id passed in is only the part after '='.
        UriRouter.routeUriString(v.getContext(), target);
        new GameReporter()
                .setEventId(17)
                .setGameId(gameId)
                .setTabId(VideoCardAdapter.getGroup(adapter).getTabId())
                .setTemplateId(VideoCardAdapter.getTemplateId(adapter))
                .report();
    }
}
