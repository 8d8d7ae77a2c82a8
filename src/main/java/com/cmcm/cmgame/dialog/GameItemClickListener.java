/*
 * Click handler for one game entry in the quit dialog's list. It launches the game, reports the
 * click with the row position, and closes the dialog.
 */
package com.cmcm.cmgame.dialog;

import android.text.TextUtils;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ClickReporter;
import com.cmcm.cmgame.utils.GameLauncher;

public class GameItemClickListener implements View.OnClickListener {

    public final QuitDialog.GameViewHolder holder;
    public final GameInfo gameInfo;

    public GameItemClickListener(QuitDialog.GameViewHolder holder, GameInfo gameInfo) {
        this.holder = holder;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View v) {
        // An entry with an empty name ignores clicks. A click while a launch is already running is
        // dropped, so the game is not started twice.
        if (!TextUtils.isEmpty(gameInfo.getName())) {
            if (GameLauncher.isLaunching()) {
                return;
            }

            GameLauncher.launch(gameInfo, null);

            // Action 2 with source 3 marks a game click from this list; the reportType comes from
            // the owning dialog.
            new ClickReporter().setAction((byte) 2)
                    .setReportType((byte) QuitDialog.getReportType(holder.owner))
                    .setPosition(holder.getAdapterPosition())
                    .setGameName(gameInfo.getName())
                    .setSource((byte) 3)
                    .report();
            holder.owner.dismiss();
        }
    }
}
