/*
 * Posted to the presenter's main-looper Handler after a refresh reply, so the card load for the
 * new layout entry, and its view calls, run on the UI thread.
 */
package com.cmcm.cmgame.new_.card;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * Runnable that calls {@link OneThreeCardPresenter#loadCard(CubeLayoutInfo)}
 * from UI thread.
 */
public class CardInfoRunnable implements Runnable {

    public final OneThreeCardPresenter presenter;
    public final CubeLayoutInfo info;

    public CardInfoRunnable(OneThreeCardPresenter presenter,
            CubeLayoutInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void run() {
        OneThreeCardPresenter.runLoadCard(this.presenter, this.info);
    }

}
