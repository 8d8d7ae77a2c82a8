/*
 * Loads the data for the postcard view from two places: recent little games from the local
 * database and a recommended game list from the game API. requestLocalData asks the database
 * manager for rows with a limit argument of 6. It reports a success flag with a list, or false
 * with null on error. requestRecommendGameList asks the server for five entries and passes the
 * resulting bean on.
 */
package com.eldatix.gamecenter.business.mine.personal.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.mine.personal.view.IPostcardView;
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

import java.util.List;

public class PostcardPresenter extends AbstractPresenter<IPostcardView> {

    public PostcardPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 查询本地数据
     */
    public void requestLocalData() {
        Observable.create(new ObservableOnSubscribe<List>() {
                    @Override
                    public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                        List localData = AppDataBaseManager.getInstance().queryAllLittleGamesByDescLimit(6);
                        emitter.onNext(localData);
                    }
                }).compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {
                        // Success needs exactly six rows, and then the view gets the first five.
                        // With fewer rows, including zero, the flag is false and the list goes
                        // through whole; a null list is passed as null.
                        boolean isSuccess=true;
                        if (list==null||list.size()==0||list.size()!=6){
                            isSuccess=false;
                        }
                        if (getView() != null) {
                            List appInfoIndexList=isSuccess?list.subList(0,5):list;
                            getView().loadLocalData(isSuccess,appInfoIndexList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A query error reaches the view as false with a null list, so
                        // loadLocalData must accept null.
                        if (getView() != null) {
                            getView().loadLocalData(false,null);
                        }
                    }
                });
    }

    /**
     * 请求推荐游戏数据
     */
    public void requestRecommendGameList(){
        // ps is the number of recommended games requested from getMyPageRecommend.
        int ps=5;
        YBClient.getInstance().create(GameApiService.class).getMyPageRecommend(ps)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<PartitionBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(PartitionBean result) {
                        if (getView() != null) {
                            getView().loadRecommendData(result);
                        }
                    }
                });
    }
}
