/*
 * Supplies the personal page with two values: the number of downloads in progress, counted from
 * the local app database, and the newest release record from the game API. getDownLoadNum runs a
 * one-shot query inside an Observable, stores the count under the key downloading_num and passes
 * it to the view. getVersion asks the server for the newest APK of a fixed package name and
 * forwards the result or the failure. Both tie their subscriptions to the lifecycle owner given to
 * the constructor.
 */
package com.eldatix.gamecenter.business.mine.personal.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.mine.personal.view.IMeView;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.store.StoreImpl;

import game.api.GameApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MePresenter extends AbstractPresenter<IMeView> {

    public static final String TAG = "MePresenter";

    public MePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void getDownLoadNum() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Null entries are skipped; for example, statuses 2, 3, 3 and 1 give a
                        // count of 3.
                        List<AppInfo> downloadAppInfoList = AppDataBaseManager.getInstance().queryAllAppInfo();
                        int downLoadNum = 0;
                        for (AppInfo info : downloadAppInfoList) {
                            // download status 2 and 3 count as in progress
                            if (info != null && (info.getDownloadStatus() == 2 || info.getDownloadStatus() == 3)) {
                                ++downLoadNum;
                            }
                        }
                        emitter.onNext(downLoadNum);
                    }
                }).compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (getView() != null) {
                            // The count is stored and delivered only while a view is attached;
                            // without a view the value is dropped and the stored count keeps its
                            // previous value.
                            StoreImpl.getInstance().putInt("downloading_num", integer);
                            getView().getDownLoadNumSuccess(integer);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void getVersion() {
        // Failures go to loadError and successes to getVersionSuccess, each only when a view is
        // attached.
        YBClient.getInstance().create(GameApiService.class).getNewestApk("com.eldatix.gamecenter")
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<UpDataRec>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(UpDataRec result) {
                        if (getView() != null) {
                            getView().getVersionSuccess(result);
                        }
                    }
                });

    }
}
