/*
 * Fetches one page of apps for a column from the game API and hands the list to the attached view.
 * The request runs on a background thread, reports on the main thread, and is disposed with the
 * lifecycle owner passed to the constructor. Only the first page shows and hides the loading
 * indicator, so later pages load without it.
 */
package com.eldatix.gamecenter.business.home.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.home.view.more.IMoreGameView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class MoreGamePresenter extends AbstractPresenter<IMoreGameView> {
    public static final String TAG = "MoreGamePresenter";

    public MoreGamePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void requestSpecifyGameColumnList(int columnId,int page,int pageSize){
        // Only page 1 shows the loading indicator, so paging further appends results without
        // showing it again.
        if (page == 1 && getView()!=null)getView().showLoading();
        YBClient.getInstance()
                .create(GameApiService.class)
                .getColumnApps(columnId,page,pageSize)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<AppInfo>>() {
                    @Override
                    public void onSuccess(List<AppInfo> dataList) {
                        if (getView()!=null){
                            getView().loadGameListData(dataList);
                            // Hides the indicator under the same page-1 condition that showed it,
                            // after the list has been handed over.
                            if (page == 1)getView().hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView()!=null){
                            // A failure on any page passes the server code and message straight to
                            // the view; with no view attached it is dropped.
                            getView().loadError(code,msg);
                        }
                    }
                });

    }

}
