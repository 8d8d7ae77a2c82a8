/*
 * Layout delegate for cube entries whose view type is "card_video". Such entries get the group
 * card layout, wrapped in a VideoCardHolder.
 */
package com.cmcm.cmgame.cube.video;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.cube.CubeContext;

public class VideoCardDelegate extends CubeItemDelegate<VideoCardHolder> {
    public VideoCardDelegate(CubeContext group) {
        super(group);
    }

    @Override
    public boolean matches(CubeLayoutInfo bean, int position) {
        return "card_video".equals(bean.getView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group_card;
    }

    @Override
    public VideoCardHolder createViewHolder(View view) {
        return new VideoCardHolder(view);
    }
}
