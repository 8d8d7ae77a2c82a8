/*
 * Delegate for layout entries whose view is "tabs". It supplies the tabs layout and creates a
 * TabsViewHolder for it. TextUtils.equals treats a null view as a non-match instead of throwing.
 */
package com.cmcm.cmgame.cube.tabs;

import android.text.TextUtils;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class TabsPresenter extends CubeItemDelegate<TabsViewHolder> {
    public TabsPresenter(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_tabs;
    }

    @Override
    public TabsViewHolder createViewHolder(View itemView) {
        return new TabsViewHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo cubes, int position) {
        final String view = cubes.getView();
        return TextUtils.equals(view, "tabs");
    }
}
