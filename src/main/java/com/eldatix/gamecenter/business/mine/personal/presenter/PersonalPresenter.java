/*
 * Sends the two account actions of the personal screen to the game API: logging out and saving
 * edited profile fields. logout fills a UserReq with fixed ncoid and coid values, the package
 * channel id and, only when no union id is known, the device identifiers. updatePersonal turns the
 * four profile values into a JSON body. Each response is a LoginBean passed to its own view
 * callback, and any failure goes to loadError.
 */
package com.eldatix.gamecenter.business.mine.personal.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.mine.personal.view.IPersonalView;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;

import game.api.GameApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalPresenter extends AbstractPresenter<IPersonalView> {

    public PersonalPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 退出登录
     */
    public void logout() {
        UserReq reg = new UserReq();
        reg.setNcoid("1");
        reg.setCoid("15");
        reg.setChannel(ConfigUtils.getPackagePlatformChannelId(Utils.getApp()));
        // Device identifiers are attached only when ConfigUtils reports an empty union id; with a
        // union id, the request carries just the fixed ids and the channel.
        if (TextUtils.isEmpty(ConfigUtils.getUnionId())) {
            reg.setOaid(ConfigUtils.getOaid());
            reg.setImei(ConfigUtils.getImei());
            reg.setAndroidid(ConfigUtils.getAndroidId(Utils.getApp()));
        }
        YBClient.getInstance().create(GameApiService.class).logout(reg)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<LoginBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(LoginBean result) {
                        if (getView() != null) {
                            getView().logoutSuccess(result);
                        }
                    }
                });
    }

    /**
     * 修改个人信息
     */
    public void updatePersonal(String name, String sex, String birth, String intro) {
        // Keys are the field names carried in the JSON body; values are stored as given, apart
        // from sex, which becomes a number.
        Map<String, Object> personalInfo = new HashMap();
        personalInfo.put("nickname",name);
        // sex becomes 2 only when it equals the literal shown; any other value becomes 1,
        // including null, which Objects.equals handles without throwing.
        personalInfo.put("sex",Objects.equals(sex, "女") ? 2 : 1);
        personalInfo.put("birthday",birth);
        personalInfo.put("introduction",intro);

        String jsonInfo = new Gson().toJson(personalInfo);
        // The map is serialized with Gson and sent as the raw request body with an
        // application/json media type, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonInfo);


        YBClient.getInstance().create(GameApiService.class).updatePersonalData(body)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<LoginBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(LoginBean result) {
                        if (getView() != null) {
                            getView().updatePersonalSuccess(result);
                        }
                    }
                });
    }
}
