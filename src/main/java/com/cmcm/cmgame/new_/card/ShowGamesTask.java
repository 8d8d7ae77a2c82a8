/*
 * Main-thread task that hands a game list to the presenter's view; postGameList posts it so
 * showGames runs on the Handler's looper.
 */
package com.cmcm.cmgame.new_.card;

import java.util.List;

/**
 * A presenter task that calls {@link OneThreeCardView#showGames(List)}.
 */
public class ShowGamesTask implements Runnable {


    public final OneThreeCardPresenter presenter;
    public final List games;

    public ShowGamesTask(OneThreeCardPresenter presenter,
            List games) {
        this.presenter = presenter;
        this.games = games;
    }

    @Override
    public void run() {
        this.presenter.getItem().showGames(this.games);
    }

}
