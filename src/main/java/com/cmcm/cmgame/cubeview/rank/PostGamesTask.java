/*
 * Runnable posted to the main looper that hands a game list to the presenter's card view for
 * display.
 */
package com.cmcm.cmgame.cubeview.rank;

import java.util.List;

public class PostGamesTask implements Runnable {
    public final RankCardPresenter presenter;
    public final List games;

    public PostGamesTask(RankCardPresenter presenter, List games) {
        this.presenter = presenter;
        this.games = games;
    }

    @Override
    public void run() {
        presenter.getItem().setGames(games);
    }
}
