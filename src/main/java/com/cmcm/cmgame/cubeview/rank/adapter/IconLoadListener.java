/*
 * Registry listener that loads a ranking row's icon on notification. It does nothing unless the
 * row has an icon view and a game, its icon is still pending, and its view is visible. It then
 * clears the pending flag before loading, so each bind loads the icon at most once until recycle
 * or the next bind sets the flag again.
 */
package com.cmcm.cmgame.cubeview.rank.adapter;

import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.listener.ListenerRegistry.Listener;
import com.cmcm.cmgame.utils.ViewUtils;

public class IconLoadListener implements Listener {

    public final RankAdapter.RankIconLoadTask holder;

    public IconLoadListener(RankAdapter.RankIconLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onNotify() {
        if (RankAdapter.RankIconLoadTask.getGameIcon(holder) == null) {
            return;
        }

        if (RankAdapter.RankIconLoadTask.getGameInfo(holder) == null) {
            return;
        }

        if (!RankAdapter.RankIconLoadTask.isIconVisible(holder)) {
            return;
        }

        if (!ViewUtils.isViewVisible(holder.itemView)) {
            return;
        }
        RankAdapter.RankIconLoadTask.setIconVisible(holder, false);
        ImageLoader.load(RankAdapter.RankIconLoadTask.getGameIcon(holder).getContext(),
                RankAdapter.RankIconLoadTask.getGameInfo(holder).getIconUrlSquare(),
                RankAdapter.RankIconLoadTask.getGameIcon(holder));
    }
}
