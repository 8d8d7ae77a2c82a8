/*
 * Adds uniform item spacing to a NoAdQuitCard's recommend list when run; the card posts it to that
 * list, so it runs on a later UI pass.
 */
package com.cmcm.cmgame.quit.card;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.utils.UniformSpacingDecoration;

/**
 * 用于后置更新布局间距的任务
 */
public class LayoutSpacingTask implements Runnable {

    public final NoAdQuitCard owner;

    public LayoutSpacingTask(NoAdQuitCard owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Every run adds one more decoration; setupRecycler posts it once.
        int spacing = owner.getResources2().getDimensionPixelOffset(
                R.dimen.cmgame_sdk_dialog_game_quit_none_ad_rec_game_width);
        NoAdQuitCard.getRecommendList(owner).addItemDecoration(new UniformSpacingDecoration(spacing));
    }
}
