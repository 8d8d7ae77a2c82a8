/*
 * Sends a password change. Non-empty old and new passwords are AES-encrypted with the shared key,
 * wrapped in a ModifyBean and posted through GameApiService, and the view hears back through
 * modifySuccess or loadError.
 */
package com.eldatix.gamecenter.business.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import game.api.GameApiService;
import com.eldatix.gamecenter.bean.ModifyBean;
import com.eldatix.gamecenter.business.login.view.ModifyPasswordView;
import com.eldatix.gamecenter.common.utils.AESUtil;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

public class ModifyPasswordPresenter extends AbstractPresenter<ModifyPasswordView> {


    public ModifyPasswordPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void requestModifyPassword(String oldPassword,String newPassword) {
        // Without a lifecycle owner nothing is sent and the view gets no callback.
        if (getLifecycleOwner() == null) return;
        try {
            // Empty passwords skip encryption and are sent as given.
            if(!TextUtils.isEmpty(oldPassword)) {
                oldPassword = AESUtil.encrypt(oldPassword, AESUtil.aesKey);
            }
            if(!TextUtils.isEmpty(newPassword)) {
                newPassword = AESUtil.encrypt(newPassword, AESUtil.aesKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModifyBean modifyBean=new ModifyBean(oldPassword,newPassword);
        YBClient.getInstance().create(GameApiService.class)
                .updatePassword(modifyBean)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<String>() {


                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code,msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getView() != null) {
                            getView().modifySuccess();
                        }
                    }
                });
    }
}
