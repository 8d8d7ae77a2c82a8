/*
 * Fetches one page of coin records for the coin screen. The request for the given page and size is
 * tied to the lifecycle owner passed to the constructor, and the outcome reaches IMyCoinView as
 * either a bare failure call or the list of records.
 */
package com.eldatix.gamecenter.business.mine.coin.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.MySingBean;
import com.eldatix.gamecenter.business.mine.coin.view.IMyCoinView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.util.List;

public class MyCoinPresenter extends AbstractPresenter<IMyCoinView> {
    public MyCoinPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * page and size go straight into the request; the caller keeps the page counter and decides
     * whether the result replaces or extends its list.
     */
    public void getCoinScheduleList(int page, int size){
        YBClient.getInstance().create(GameApiService.class)
                .getCoinSchedule(page, size)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<MySingBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The view may be detached by the time the reply arrives, so each callback
                        // checks for it and otherwise drops the result.
                        if (getView()!=null)
                            getView().getCoinScheduleListFail();
                    }

                    @Override
                    public void onSuccess(List<MySingBean> mySingBeans) {
                        if (getView()!=null)
                            getView().getCoinScheduleListSuccess(mySingBeans);
                    }
                });
    }
}
