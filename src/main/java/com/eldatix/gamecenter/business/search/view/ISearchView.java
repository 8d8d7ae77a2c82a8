/*
 * Callbacks that SearchPresenter invokes to fill the search screen with history, recommended
 * columns, live search results and the see-more toggle.
 */
package com.eldatix.gamecenter.business.search.view;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.bean.SearchHistory;
import com.eldatix.gamecenter.uicomponent.base.mvp.MvpControl;

import java.util.List;

public interface ISearchView extends MvpControl.IBaseView {

    void loadSearchHistory(List<SearchHistory> searchHistoryList);

    void loadGameRecommendColumn(HomeInfo homeInfos);

    void loadSmartSearchData(List<AppInfo> appInfos);

    void showMoreText(boolean show);
}
