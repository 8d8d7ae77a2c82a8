/*
 * Feeds the game search screen from two sources: search history read through AppDataBaseManager,
 * and game lists fetched through GameApiService. The database work is wrapped in Observable.create
 * and the network calls use YBClient; both are composed with RxDispatcherTools.ioMain() and bound
 * with autoDispose to the lifecycle owner from the constructor. Results go to an ISearchView, and
 * each callback checks getView() for null first. The presenter keeps no state of its own, so the
 * order of calls is decided by the activity, which reloads history after writing to the database.
 */
package com.eldatix.gamecenter.business.search.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.bean.SearchHistory;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.search.view.ISearchView;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchPresenter extends AbstractPresenter<ISearchView> {

    public SearchPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 查询搜索历史
     *
     * @param limit 最多条数，小于等于0时查询全部
     */
    public void querySearchHistory(int limit) {
        ((ObservableSubscribeProxy) Observable
                .create(emitter -> emitter.onNext(  limit <= 0? AppDataBaseManager.getInstance().queryAllSearchHistoryByDesc():
                        AppDataBaseManager.getInstance().querySearchHistoryLimit(limit)))
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner())))
                .subscribe((Consumer<? super List<SearchHistory>>) histories -> {
                    // histories is the single list the emitter produced: all records through
                    // queryAllSearchHistoryByDesc when limit is 0 or below, otherwise
                    // querySearchHistoryLimit(limit). The raw Observable.create makes the proxy
                    // cast and the typed Consumer casts necessary. The empty error consumer means
                    // a database exception is swallowed instead of reaching RxJava's error
                    // handling, and the view then never gets a history update.
                    if (getView() != null) {
                        getView().loadSearchHistory(histories);
                    }
                }, (Consumer<? super Throwable>) throwable -> {
                });
    }

    /**
     * 获取指定搜索游戏互推列
     */
    public void requestRecommendColumn() {
        // Every call sends the same fixed request fields; nothing typed on the screen goes into
        // this request.
        UserReq req = new UserReq();
        req.setNcoid("1");
        req.setCoid("15");
        req.setLocationTypeId(4);
        req.setDataType(2);
        YBClient.getInstance()
                .create(GameApiService.class)
                .getUserGameList(req)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<HomeInfo>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().loadError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(HomeInfo homeInfo) {
                        if (getView() != null) {
                            // In the activity this builds the recommendation headers, or hides the
                            // section when the columns are null or empty.
                            getView().loadGameRecommendColumn(homeInfo);
                        }
                    }
                });
    }

    /**
     * Tells the view whether the see-more control is needed, by reading every stored history on
     * the emitter's thread and comparing the count with 6. For example, 7 stored entries give
     * true, while 6 entries or a null list give false.
     */
    public void requestShowLoadMoreText() {
        ((ObservableSubscribeProxy) Observable.create(emitter -> {
            List<SearchHistory> searchHistories = AppDataBaseManager.getInstance().queryAllHistories();
            boolean needShowMoreText = false;
            if (searchHistories != null && searchHistories.size() > 6) {
                needShowMoreText = true;
            }
            // Exactly one Boolean is emitted per call, so showMoreText runs once for each request.
            emitter.onNext(needShowMoreText);
        })
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner())))
                .subscribe((Consumer<? super Boolean>) b -> {
                    if (getView() != null) {
                        getView().showMoreText(b);
                    }
                }, (Consumer<? super Throwable>) throwable -> {
                });

    }

    /**
     * The key is sent exactly as given; the minimum length of two characters is enforced by the
     * callers in the activity. A failure goes to loadError, the same method the recommendation
     * request uses.
     */
    public void smartSearchGame(String key) {
        YBClient.getInstance()
                .create(GameApiService.class)
                .searchGames(key)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AppInfo>>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().loadError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(List<AppInfo> data) {
                        if (getView() != null) {
                            getView().loadSmartSearchData(data);
                        }
                    }
                });
    }


}
