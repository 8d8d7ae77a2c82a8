/*
 * Builds the sub-tabs of a tabs row when the row is bound. bindItem looks up the TabsDescInfo for
 * the host's source and the entry's id. It turns that bean's entries into three parallel lists of
 * ids, titles and cube layouts and hands them to the TabsView. Each bind replaces the stored
 * lists.
 */
package com.cmcm.cmgame.cube.tabs;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.TabStubDescInfo;
import com.cmcm.cmgame.gamedata.bean.TabsDescInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;

import java.util.ArrayList;
import java.util.List;

public class TabsBinder extends CubeItemPresenter<TabsView> {
    public TabsBinder(TabsView item) {
        super(item);
    }

    public TabsDescInfo tabsInfo;
    public List<List<CubeLayoutInfo>> subTabData;
    public List<String> subTabTitles;
    public List<String> subTabIds;
    private void loadTabs(CubeLayoutInfo cubeLayoutInfo) {
        String id = cubeLayoutInfo.getId();
        String source = getHost().getSource();
        tabsInfo = (TabsDescInfo) GameDataManager.getInstance().getBean(source, id);
        // With no stored tabs bean the view is not updated and keeps its previous tabs.
        if (tabsInfo == null) {
            return;
        }
        buildSubTabs();
        TabsView item = getItem();
        item.setTabs(subTabIds, subTabTitles, subTabData);
    }

    private void buildSubTabs() {
        List<CubeLayoutInfo> subCubes = tabsInfo.getData();
        subTabData = new ArrayList<>(subCubes.size());
        subTabTitles = new ArrayList<>(subCubes.size());
        subTabIds = new ArrayList<>(subCubes.size());

        // Only "sub_tab" entries that have a stored TabStubDescInfo are kept, and each kept entry
        // adds to all three lists, so index i names the same tab in each. These beans are looked
        // up under getHostName() rather than under the source used in loadTabs.
        for (CubeLayoutInfo cube : subCubes) {
            if ("sub_tab".equals(cube.getView())) {
                String id = cube.getId();
                TabStubDescInfo cardInfo = (TabStubDescInfo)
                        GameDataManager.getInstance().getBean(getHostName(), id);
                if (cardInfo != null) {
                    subTabData.add(cardInfo.getData());
                    subTabTitles.add(cardInfo.getTitle());
                    subTabIds.add(id);
                }
            }
        }
    }

    @Override
    public void bindItem(CubeLayoutInfo cubes, int position) {
        loadTabs(cubes);
    }
}
