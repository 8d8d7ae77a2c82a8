/*
 * Handles a tap on a half card: it opens the item's target through UriRouter, then reports type 15
 * with that target. The cube id and source are read from the adapter at tap time, so they follow
 * any later setCubeContext or setSource call.
 */
package com.cmcm.cmgame.cube.card;

import android.view.View;

import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.report.GameReporter;

public class HalfCardClickListener implements View.OnClickListener {

    public final HalfCardAdapter adapter;
    public final HalfCardDescInfo.CardItemInfo item;

    public HalfCardClickListener(HalfCardAdapter cardInfoAdapter, HalfCardDescInfo.CardItemInfo item) {

        adapter = cardInfoAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UriRouter.routeUriString(v.getContext(), item.getTarget());
        new GameReporter()
                .setType(15)
                .setTarget(item.getTarget())
                .setCubeId(HalfCardAdapter.getCubeContext(adapter).getCubeId())
                .setSource(HalfCardAdapter.getSource(adapter))
                .report();
    }
}
