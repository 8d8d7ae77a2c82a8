/*
 * Binds the search card by reading its SearchCardInfo from cached card data, passing it to the
 * view and storing its hot key in SearchHistory2. The related-games request for "search_page" is
 * sent on every bind, even when no card data exists.
 */
package com.cmcm.cmgame.new_.search;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.login.ServiceRequests;
import com.cmcm.cmgame.search.SearchHistory2;

public class SearchCardPresenter extends CubeItemPresenter<SearchCardView> {

    public SearchCardPresenter(SearchCardView item) {
        super(item);
    }

    @Override
    public void bindItem(CubeLayoutInfo item, int position) {
        SearchCardInfo searchCardInfo = (SearchCardInfo) GameDataManager.getInstance()
                .getCardDescInfo(getHostName(), item.getId());
        if (null != searchCardInfo){
            getItem().bind(searchCardInfo);
            SearchHistory2.setHotKey(searchCardInfo.getHotKey());
        }
        ServiceRequests.fetchRelatedGames("search_page", null);
    }

}
