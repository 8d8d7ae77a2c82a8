/*
 * Holds a TabsPagerView for a tabs row and acts as the TabsView that its TabsBinder presenter
 * fills. When the binder calls setTabs, the holder first gives the pager the presenter's host as
 * its cube context. It then passes the pager the parallel lists of tab ids, titles and layouts.
 */
package com.cmcm.cmgame.cube.tabs;

import android.view.View;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.TabsPagerView;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;

import java.util.List;

public class TabsViewHolder extends CubeViewHolder<TabsBinder> implements TabsView {
    public TabsPagerView tabsPagerView;

    public TabsViewHolder(@NonNull View itemView) {
        super(itemView);
        tabsPagerView = itemView.findViewById(R.id.cmgamesdk_tabs_pager_view);
    }

    @Override
    public TabsBinder createPresenter() {
        return new TabsBinder(this);
    }

    @Override
    public void setTabs(List<String> subTabs, List<String> titles, List<List<CubeLayoutInfo>> cubeLayoutInfoList) {
        CubeContext cubeContext = getPresenter().getHost();

        tabsPagerView.setCubeContext(cubeContext);
        tabsPagerView.setData(subTabs, titles, cubeLayoutInfoList);
    }
}
