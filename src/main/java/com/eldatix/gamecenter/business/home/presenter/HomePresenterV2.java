/*
 * Fetches the home info list for an IHomeView and delivers the result or error to it. The
 * lifecycle owner is used both as a precondition and to dispose the request automatically. The
 * isMore flag chooses the first query argument and is passed back with the data, so the view can
 * tell a first load from a paged one.
 */
package com.eldatix.gamecenter.business.home.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.business.api.XhApi;
import com.eldatix.gamecenter.business.home.view.IHomeView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

public class HomePresenterV2 extends AbstractPresenter<IHomeView> {

    public static final String TAG = "HomePresenterV2";
    public static final int HOME_NORMAL = 1;
    public static final int HOME_PAGER = 2;

    public HomePresenterV2(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Returns without requesting and without notifying the view when there is no lifecycle owner.
     * Example: isMore=true, page=2 calls requestHomeInfoList(2, 2, pageSize), and the view later
     * receives loadHomeData(info, true).
     */
    public void requestHomeHeaderData(boolean isMore, Integer page, Integer pageSize) {
        if (getLifecycleOwner() == null) {
            return;
        }
        int pager;
        if (isMore) {
            pager = HOME_PAGER;
        } else {
            pager = HOME_NORMAL;
        }
        // Runs the call on an IO thread and delivers the result on the main thread. Auto-dispose
        // ties it to the lifecycle owner.
        YBClient.getInstance().create(XhApi.class).requestHomeInfoList(pager, page, pageSize)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<HomeInfo>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        // Errors reach the view only while it is attached; otherwise they are
                        // dropped silently.
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(HomeInfo homeInfo) {
                        // A toast is shown both when the body is null and when the view has
                        // detached, so a late success after leaving the screen still toasts.
                        if (getView() != null && homeInfo != null) {
                            getView().loadHomeData(homeInfo, isMore);
                        } else {
                            ToastUtils.showShort(StringUtils.getString(R.string.page_req_failure));
                        }
                    }
                });
    }

}
