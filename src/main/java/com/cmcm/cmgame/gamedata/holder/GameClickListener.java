/*
 * Click handler fitted to each bound game item. If the game has a non-empty name and no launch is
 * in progress, it starts loading the game. The click is reported unless that early return is
 * taken.
 */
package com.cmcm.cmgame.gamedata.holder;

import android.text.TextUtils;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.GameLauncher;

/** 游戏点击事件 */
public class GameClickListener implements View.OnClickListener {

    public final GameItemViewHolder holder;

    public final GameInfo gameInfo;

    public GameClickListener(GameItemViewHolder holder, GameInfo gameInfo) {
        this.holder = holder;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(gameInfo.getName())) {
            // Returning here also skips the click report, while an empty name skips only the
            // launch.
            if (GameLauncher.isLaunching()) {
                return;
            }
            holder.startGameLoad(view.getContext());
        }
        GameItemViewHolder.triggerClickReport(this.holder);
    }
}
