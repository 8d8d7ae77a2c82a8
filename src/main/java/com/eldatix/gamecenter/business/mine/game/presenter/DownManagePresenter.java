/*
 * Loads the data behind the download management screen and hands it to an IDownManageView.
 * getDownLoadData reads every stored AppInfo, splits it by download status into an in-progress
 * list and a completed list, and emits both as one DownManageBean. requestRecommendColumn fetches
 * recommendation columns from GameApiService. Both chains go through RxDispatcherTools.ioMain and
 * autoDispose, and both deliver results only while getView() is non-null, so a detached view
 * receives nothing.
 */
package com.eldatix.gamecenter.business.mine.game.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.DownManageBean;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.mine.game.view.IDownManageView;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DownManagePresenter extends AbstractPresenter<IDownManageView> {
    public static final String TAG = "DownManagePresenter";

    public DownManagePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * The lifecycle owner is passed in rather than taken from getLifecycleOwner(), so the caller
     * decides which lifecycle disposes this query.
     */
    public void getDownLoadData(LifecycleOwner lifecycleOwner) {

        Observable.create(new ObservableOnSubscribe<DownManageBean>() {
            @Override
            public void subscribe(ObservableEmitter< DownManageBean > emitter) {
                List<AppInfo> down_data = new ArrayList<>();
                List<AppInfo> complete_data = new ArrayList<>();
                // Four separate passes over the same query result order the output by status
                // rather than by query order. For example, stored items [A:3, B:2, C:4, D:6, E:2]
                // give a down list [B, E, A] and a complete list [C, D]. Items with any other
                // status appear in neither list.
                List<AppInfo> launchAppDataList = AppDataBaseManager.getInstance().queryAllAppInfo();
                for (AppInfo item : launchAppDataList) {
                    if (item.getDownloadStatus() == 2) {
                        // Status 2 items are marked as not set up on the queried objects
                        // themselves, before they reach the view.
                        item.setHadSetup(false);
                        down_data.add(item);
                    }
                }
                for (AppInfo item : launchAppDataList) {
                    if (item.getDownloadStatus() == 3) {
                        down_data.add(item);
                    }
                }
                for (AppInfo item : launchAppDataList) {
                    if (item.getDownloadStatus() == 4) {
                        complete_data.add(item);
                    }
                }
                for (AppInfo item : launchAppDataList) {
                    if (item.getDownloadStatus() == 6) {
                        complete_data.add(item);
                    }
                }
                DownManageBean downManageBean = new DownManageBean();
                downManageBean.setDown_list(down_data);
                downManageBean.setComplete_list(complete_data);
                // Each call emits a single value, so each refresh from the view calls this method
                // again.
                emitter.onNext(downManageBean);
            }
        }).compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(lifecycleOwner))
                .subscribe(new Consumer<DownManageBean>() {
                    @Override
                    public void accept(DownManageBean downManageBean) {
                        if (getView() != null) {
                            getView().getDownLoadDataSuccess(downManageBean.getDown_list(), downManageBean.getComplete_list());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void requestRecommendColumn() {
        // This differs from the update screen's recommendation request only in location type id,
        // which is 2 here.
        UserReq request = new UserReq();
        request.setNcoid("1");
        request.setCoid("15");
        request.setLocationTypeId(2);
        request.setDataType(2);
        YBClient.getInstance()
                .create(GameApiService.class)
                .getUserGameList(request)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<HomeInfo>() {
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if (getView() != null) {
                            getView().loadError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(HomeInfo response) {
                        if (getView() != null) {
                            getView().loadGameRecommendColumn(response);
                        }
                    }
                });
    }
}
