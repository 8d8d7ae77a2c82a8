/*
 * Delegate for layout entries whose view is "card_half". It inflates the group layout and wraps it
 * in a VideoGroupHolder, which then loads and shows the cards. Calling equals on the constant
 * makes a null view a non-match instead of an error.
 */
package com.cmcm.cmgame.cube.card;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class VideoGroupPresenter extends CubeItemDelegate<VideoGroupHolder> {
    public VideoGroupPresenter(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group;
    }

    @Override
    public VideoGroupHolder createViewHolder(View itemView) {
        return new VideoGroupHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo cubes, int position) {
        final String view = cubes.getView();
        return "card_half".equals(view);
    }
}
