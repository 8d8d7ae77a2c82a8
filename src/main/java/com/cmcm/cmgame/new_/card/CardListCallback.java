/*
 * Receives the layout part requested when a card is refreshed. It forwards the part, along with
 * the scene that request used, to the presenter, which stores the list and reloads the card from
 * its first entry on the main thread.
 */
package com.cmcm.cmgame.new_.card;

import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

/**
 * Used to load card contents.
 */
public class CardListCallback implements CubeLayoutModel.LayoutPartCallback {

    public final OneThreeCardPresenter presenter;
    public final String scene;

    public CardListCallback(OneThreeCardPresenter presenter,
            String scene) {
        this.presenter = presenter;
        this.scene = scene;
    }

    @Override
    public void onLayoutPartLoaded(List<CubeLayoutInfo> list) {
        OneThreeCardPresenter.runOnGamesFetched(this.presenter, this.scene, list);
    }

    /**
     * A failed refresh is ignored, so the card keeps what it already shows.
     */
    @Override
    public void onFailed(Throwable throwable) {
    }
}
