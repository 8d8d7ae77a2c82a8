/*
 * Handles the login screen's server work: phone-and-password login, an account check, a profile
 * update and a WeChat sign-in chain. The WeChat chain is three OkHttp calls run in order:
 * getAccessToken, then refreshToken, then getWeChatUserInfo. Each starts the next from its
 * response, and the last hands a filled UserReq to organizeUserRequest on the main thread with
 * login type 3. Phone login reaches organizeUserRequest directly through login. Server results
 * come back through the LoginViewV2 callbacks, and a failure anywhere in the WeChat chain ends it
 * with WxLoginFail.
 */
package com.eldatix.gamecenter.business.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import game.api.GameApiService;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.bean.WeixinToken;
import com.eldatix.gamecenter.bean.WeixinUserInfoBean;
import com.eldatix.gamecenter.business.login.view.LoginViewV2;
import com.eldatix.gamecenter.common.utils.AESUtil;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.SignUtil;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginPresenterV2 extends AbstractPresenter<LoginViewV2> {

    public LoginPresenterV2(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Fills the fixed and per-device fields, encrypts the credentials, signs the request and sends
     * it. userRequest is null for phone login, so a new one is made here, or it is the request the
     * WeChat chain has already filled. Empty phone and password are skipped, which is how the
     * WeChat call with "" and "" leaves them unset.
     */
    private void organizeUserRequest(UserReq userRequest, String phone, String password, int loginType) {
        // Without a lifecycle owner there is nothing to tie the subscription to, so nothing is
        // sent and the view gets no callback.
        if (getLifecycleOwner() == null) return;
        if (userRequest == null) {
            userRequest = new UserReq();
        }
        // checkAccount passes these same two literal values.
        userRequest.setCoid("15");
        userRequest.setNcoid("1");
        // LoginActivityV2 passes 2 for phone login; the WeChat chain passes 3.
        userRequest.setLogin_type(String.valueOf(loginType));
        // device identifiers are only sent while no union id is known
        if (TextUtils.isEmpty(ConfigUtils.getUnionId())) {
            userRequest.setOaid(ConfigUtils.getOaid());
            userRequest.setImei(ConfigUtils.getImei());
            userRequest.setAndroidid(ConfigUtils.getAndroidId(Utils.getApp()));
        }
        try {
            if (!TextUtils.isEmpty(phone))
                userRequest.setPhone(AESUtil.encrypt(phone, AESUtil.aesKey));
            if (!TextUtils.isEmpty(password))
                userRequest.setPassword(AESUtil.encrypt(password, AESUtil.aesKey));
            userRequest.setTimestamp(String.valueOf(System.currentTimeMillis()));
            // The sign is built from the request's fields taken as a map, so it must come after
            // the timestamp and the encrypted values are set; a field set after setSign would not
            // be part of what was signed.
            String sign = SignUtil.createSign(Util.getObjectToMap(userRequest));
            userRequest.setSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anonymous callback needs an effectively final variable, and userRequest is
        // reassigned above, so it is captured through this copy.
        final UserReq finalUserReq = userRequest;
        YBClient.getInstance().create(GameApiService.class)
                .login(userRequest)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<LoginBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null)
                            getView().loginFailed(code,msg);
                    }

                    @Override
                    public void onSuccess(LoginBean result) {
                        if (getView() != null) {
                            // A null result ends here with no view callback, so the screen gets
                            // neither success nor failure.
                            if (result == null)
                                return;
                            SensorsUtils.sensorsLogin(String.valueOf(result.getId()));
                            getView().loginSuccess(result);
                            // In this class only getWeChatUserInfo fills the union and open ids,
                            // so these stores follow a WeChat login. They run after loginSuccess,
                            // which in LoginActivityV2 saves the user and closes the screen.
                            if (!TextUtils.isEmpty(finalUserReq.getUnionId())) {
                                StoreImpl.getInstance().putString("user_unionId", finalUserReq.getUnionId());
                            }
                            if (!TextUtils.isEmpty(finalUserReq.getOpenId())) {
                                StoreImpl.getInstance().putString("user_openId", finalUserReq.getOpenId());
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server about the phone number and passes the result string to checkUserResult;
     * LoginActivityV2 treats "10001" as a phone without an account. Failures go to loginFailed,
     * the same handler a login uses.
     */
    public void checkAccount(String phone) {
        YBClient.getInstance().create(GameApiService.class)
                .checkAccount(phone, "15", "1")
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<String>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null)
                            getView().loginFailed(code,msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getView() != null) {
                            getView().checkUserResult(result);
                        }
                    }
                });
    }

    /**
     * First WeChat step: exchanges the authorization code from the broadcast for a token. Only the
     * refresh token is used from the response, and it is passed straight to refreshToken. OkHttp
     * runs these callbacks on its own background thread, so no view method is called from here.
     */
    public void getAccessToken(String code) {
        String url = YBClient.host("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code");

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyWxLoginFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing body, or one Gson cannot map, throws and becomes a WeChat failure
                    // in the catch. An empty body makes fromJson return null, so the getter throws
                    // and lands in the same catch.
                    String string = response.body().string();
                    WeixinToken weixinToken = new Gson().fromJson(string, WeixinToken.class);
                    refreshToken(weixinToken.getRefresh_token());
                } catch (Exception e) {
                    notifyWxLoginFail();
                }

            }
        });
    }

    /**
     * Last WeChat step: reads the profile for the access token and open id. It copies the open id,
     * nickname, union id and avatar URL into a new UserReq and sends the login with type 3.
     */
    public void getWeChatUserInfo(String access_token, String openId) {
        String url = YBClient.host("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openId);
        OkHttpClient okHttpClient = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyWxLoginFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    WeixinUserInfoBean weixinUserInfoBean = new Gson().fromJson(string, WeixinUserInfoBean.class);
                    UserReq userRequest = new UserReq();
                    userRequest.setOpenId(weixinUserInfoBean.getOpenid());
                    userRequest.setNickname(weixinUserInfoBean.getNickname());
                    userRequest.setUnionId(weixinUserInfoBean.getUnionid());
                    userRequest.setAvatar(weixinUserInfoBean.getHeadimgurl());
                    // the login request is started from the main thread
                    AndroidSchedulers.mainThread().scheduleDirect(() -> organizeUserRequest(userRequest, "", "", 3));
                } catch (Exception e) {
                    notifyWxLoginFail();
                }

            }
        });
    }


    /**
     * Phone-and-password entry point; passing null makes organizeUserRequest build a fresh
     * request.
     */
    public void login(String phone, String password, int loginType) {
        organizeUserRequest(null, phone, password, loginType);
    }

    /**
     * Each WeChat failure arrives here from an OkHttp thread, so the view call is posted to the
     * main thread.
     */
    private void notifyWxLoginFail() {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (getView() != null) {
                getView().WxLoginFail();
            }
        });
    }

    /**
     * Second WeChat step: renews the token with the refresh token, then passes the renewed access
     * token and open id to getWeChatUserInfo.
     */
    public void refreshToken(String refreshToken) {
        String url = YBClient.host("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&refresh_token=" + refreshToken + "&grant_type=refresh_token");
        OkHttpClient okHttpClient = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyWxLoginFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    WeixinToken weixinToken = new Gson().fromJson(string, WeixinToken.class);
                    getWeChatUserInfo(weixinToken.getAccess_token(), weixinToken.getOpenid());
                } catch (Exception e) {
                    notifyWxLoginFail();
                }

            }
        });
    }

    /**
     * Sends {"sex": gender, "birthday": birthday} as a JSON body. Failures go to loadError.
     * LoginActivityV2 keeps updateUserInfo at the interface's empty default, so on that screen a
     * success has no visible effect.
     */
    public void updatePersonalInfo(int gender, String birthday) {
        Map<String, Object> map = new HashMap<>();
        map.put("sex", gender);
        map.put("birthday", birthday);
        String json = new Gson().toJson(map);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), json);

        YBClient.getInstance().create(GameApiService.class)
                .updatePersonalData(requestBody)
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
                            getView().updateUserInfo(result);
                        }
                    }
                });
    }
}
