/*
 * Fetches the newest published APK record for this app's package and hands it to the settings
 * view. The request runs on an IO scheduler, results arrive on the main thread, and the
 * subscription is auto-disposed with the lifecycle owner given to the constructor.
 */
package com.eldatix.gamecenter.business.setting.presenter;

import androidx.lifecycle.LifecycleOwner;

import game.api.GameApiService;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.setting.view.ISettingView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

public class SettingPresenter extends AbstractPresenter<ISettingView> {
    public SettingPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Both the result and the failure check getView() first, so a callback that arrives when no
     * view is attached is dropped.
     */
    public void getVersion(){
        YBClient.getInstance()
                .create(GameApiService.class)
                .getNewestApk("com.eldatix.gamecenter")
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<UpDataRec>() {
                    @Override
                    public void onFailed(int code, String errorMessage) {
                        // Failures are forwarded with their code and message to the view's base
                        // loadError handling.
                        if (getView() != null)
                            getView().loadError(code, errorMessage);
                    }

                    @Override
                    public void onSuccess(UpDataRec upDataRec) {
                        if (getView() != null)
                            getView().getVersionSuccess(upDataRec);
                    }
                });
    }
}
