/*
 * Click handler for the three header slots of a ranking card: it launches the tapped game through
 * GameLauncher, then has the owning view holder report the click with its tab and template ids.
 */
package com.cmcm.cmgame.cubeview.rank;

import android.text.TextUtils;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.GameLauncher;

public class GameClickListener implements View.OnClickListener {
    public final RankCardViewHolder holder;
    public final GameInfo gameInfo;

    public GameClickListener(RankCardViewHolder holder, GameInfo gameInfo) {
        this.holder = holder;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View view) {
        String gameId = gameInfo.getGameId();
        if (TextUtils.isEmpty(gameInfo.getName())) {
            return;
        }


        // Taps while a launch is already in progress are dropped, so nothing is launched or
        // reported twice.
        if (GameLauncher.isLaunching()) {
            return;
        }
        GameLauncher.launch(gameInfo, null);
        RankCardViewHolder.openGame(holder, gameId);
    }
}
