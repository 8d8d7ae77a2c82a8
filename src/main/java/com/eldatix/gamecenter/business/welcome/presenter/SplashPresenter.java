/*
 * Runs the splash screen's network calls and hands the results to an ISplashView. There are two
 * chains. getUserLabel stores the user's labels as "userTag" and then calls requestYouKeSwitch.
 * That call either tells the view to show the YouKe ad or falls through to requestAdData, which
 * sends the stored tag. Separately, requestUserData posts a signed login request, and on success
 * fetches game categories and home partitions and caches them as JSON. Every request is composed
 * with RxDispatcherTools.ioMain and bound to the lifecycle owner through autoDispose, and view
 * callbacks are skipped when no view is attached.
 */
package com.eldatix.gamecenter.business.welcome.presenter;

import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.bean.UserLabelBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.bean.YouKeBean;
import com.eldatix.gamecenter.business.welcome.view.ISplashView;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.utils.AESUtil;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.SignUtil;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.AdResultCallback;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import game.api.GameApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashPresenter extends AbstractPresenter<ISplashView> {
    public SplashPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * isInfo picks the ad code, "xhyx_info_kp" when true and "xhyx_kp" when false. The same flag
     * is passed back to the view in loadAdData.
     */
    public void requestAdData(final boolean isInfo) {
        // Without a lifecycle owner, autoDispose has nothing to bind to, so no request is sent and
        // the view gets no callback at all, not even loadAdFailed.
        if (getLifecycleOwner() == null) {
            return;
        }
        String unionId=  ConfigUtils.getUnionId();
        Map<String, String> params = new HashMap<>();
        params.put("AdsCode", isInfo? "xhyx_info_kp" : "xhyx_kp");
        // The IMEI is sent only when no union id is configured.
        if(TextUtils.isEmpty(unionId)){
            params.put("imei", ConfigUtils.getImei());
        }
        params.put("manufacture", Build.MANUFACTURER);
        params.put("SecondLinkTime", String.valueOf(System.currentTimeMillis()));
        // "userTag" is written by getUserLabel. If that call never stored a tag, an empty string
        // is sent, so getUserLabel has to finish first for the tag to reach the ad request.
        params.put("userTag", StoreImpl.getInstance().getString("userTag", ""));
        YBClient.getInstance().create(GameApiService.class)
            .getSplashAd(params)
            .compose(RxDispatcherTools.ioMain())
            .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
            .subscribe(new AdResultCallback<ADBean.DetailBean>() {
                @Override
                public void onSuccess(ADBean.DetailBean data) {
                    if (getView() != null) {
                        getView().loadAdData(data, isInfo);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (getView() != null) {
                        getView().loadAdFailed();
                    }
                }
            });
    }

    /**
     * Builds, encrypts and signs a login request, then reports the result to the view through
     * loadUserData or loadError. loadError must come from MvpControl.IBaseView, because
     * ISplashView does not declare it.
     */
    public void requestUserData() {
        UserReq req = new UserReq();
        req.setNcoid("1");
        req.setCoid("15");
        req.setChannel(ConfigUtils.getPackagePlatformChannelId(Utils.getApp()));
        String phoneUser = UserInfoManger.get().getPhone();
        String unionId = StoreImpl.getInstance().getString("user_unionId", "");
        String openId = StoreImpl.getInstance().getString("user_openId", "");
        req.setPhone(phoneUser);
        req.setUnionId(unionId);
        req.setOpenId(openId);
        // login_type is set only for a logged-in user. Example: logged in with an empty unionId
        // and openId "abc" gives "3". Logged in with only a phone gives "1". A user who is not
        // logged in gets no login_type.
        if (UserInfoManger.get().isLogin()) {
            if (!TextUtils.isEmpty(unionId) || !TextUtils.isEmpty(openId)) {
                req.setLogin_type("3");
            } else if (!TextUtils.isEmpty(phoneUser)) {
                req.setLogin_type("1");
            }
        }
        // The OAID, IMEI and Android id are added only when ConfigUtils has no union id, the same
        // rule requestAdData uses for the IMEI.
        if(TextUtils.isEmpty(ConfigUtils.getUnionId())){
            req.setOaid(ConfigUtils.getOaid());
            req.setImei(ConfigUtils.getImei());
            req.setAndroidid(ConfigUtils.getAndroidId(Utils.getApp()));
        }
        try {
            if(!TextUtils.isEmpty(phoneUser)){
                // This overwrites the plain phone set above with its AES-encrypted form, so the
                // plain number is what gets sent only if encryption throws first.
                req.setPhone(AESUtil.encrypt(phoneUser, AESUtil.aesKey));
            }
            if(!TextUtils.isEmpty(req.getPassword())){
                req.setPassword(AESUtil.encrypt(req.getPassword(), AESUtil.aesKey));
            }
            // The timestamp and sign come last because the sign is built from the map of the
            // request's fields at this point. Any field changed after this line would not be
            // covered by the sign.
            req.setTimestamp(String.valueOf(System.currentTimeMillis()));
            req.setSign(SignUtil.createSign(Util.getObjectToMap(req)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        YBClient.getInstance().create(GameApiService.class)
                .login(req)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<LoginBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) {
                            getView().loadError(code, msg);
                        }
                    }

                    // The category and partition fetches start only after a successful login. On
                    // failure neither runs, and the cached JSON keeps its previous value.
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        if (loginBean != null) {
                            SensorsUtils.sensorsLogin(String.valueOf(loginBean.getId()));
                        }
                        if (getView() != null) {
                            getView().loadUserData(loginBean);
                        }
                        getGameCategory();
                        getHomePartition();
                    }
                });
    }

    /**
     * The switch decides which ad path runs. If it is open, the view shows the YouKe ad. A closed
     * switch, a null result or a failed request all fall back to requestAdData. isNewAndShow
     * becomes isInfo there, so true selects the "xhyx_info_kp" ad code.
     */
    public void requestYouKeSwitch(final boolean isNewAndShow) {
        if (getLifecycleOwner() == null) {
            return;
        }
        YBClient.getInstance().create(GameApiService.class)
                .getAdSwitch()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<YouKeBean>() {
                    @Override
                    public void onSuccess(YouKeBean data) {
                        if (data != null && data.isOpen()) {
                            if (getView() != null) {
                                getView().loadAdYouKe(isNewAndShow);
                            }
                        } else {
                            requestAdData(isNewAndShow);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        requestAdData(isNewAndShow);
                    }
                });
    }

    /**
     * Starts the ad chain: labels are fetched for this IMEI and manufacturer, and every outcome
     * ends in requestYouKeSwitch.
     */
    public void getUserLabel() {
        YBClient.getInstance().create(GameApiService.class)
                .getUserLabels(ConfigUtils.getImei(), Build.MANUFACTURER)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<UserLabelBean>>() {
                    @Override
                    public void onSuccess(List<UserLabelBean> data) {
                        boolean newAndOldUser = false;
                        if (data != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for(UserLabelBean labelBean : data) {
                                // Each label text is followed by a comma, so the texts "A" and "B"
                                // give "A,B,". A null text is appended as "null" by StringBuilder.
                                stringBuilder.append(labelBean.getLabelText()).append(",");
                                if (labelBean.getLabelVal() == 8) {
                                    newAndOldUser = true;
                                }
                            }
                            String userTag = stringBuilder.toString();
                            // An empty or null label list stores nothing, which leaves any
                            // previously saved tag in place.
                            if (!TextUtils.isEmpty(userTag)) {
                                StoreImpl.getInstance().putString("userTag", userTag);
                            }
                        }
                        boolean firstOld = StoreImpl.getInstance().getBoolean("FIRST_AD_HAD_SHOW", false);
                        // The flag is true only when some label has value 8 and
                        // "FIRST_AD_HAD_SHOW" is not yet stored as true. For example, a value-8
                        // label with the stored flag already true gives false.
                        newAndOldUser= newAndOldUser && !firstOld;
                        requestYouKeSwitch(newAndOldUser);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // When labels cannot be fetched, the switch check still runs, with the
                        // flag false.
                        requestYouKeSwitch(false);
                    }
                });
    }


    public void getGameCategory() {
        YBClient.getInstance().create(GameApiService.class)
                .getCategories()
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<List<GameCategoryBean>>() {
                    @Override
                    public void onSuccess(List<GameCategoryBean> data) {
                        // The categories are cached only while a view is attached and data is
                        // non-null. A failure is ignored and leaves the earlier "game_category"
                        // JSON untouched.
                        if (null != getView() && null != data) {
                            String userJson = GsonUtils.toJson(data);
                            StoreImpl.getInstance().putString("game_category", userJson);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
    }

    public void getHomePartition(){
        YBClient.getInstance().create(GameApiService.class)
            .getPartitions()
            .compose(RxDispatcherTools.ioMain())
            .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
            .subscribe(new ResultCallback<List<PartitionBean>>() {
                @Override
                public void onSuccess(List<PartitionBean> data) {
                    // This follows the same rule as the category cache, but for the
                    // "home_partition" key.
                    if (null != getView() && null != data) {
                        String userJson = GsonUtils.toJson(data);
                        StoreImpl.getInstance().putString("home_partition", userJson);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
    }

}
