/*
 * Drives login for the login screen: a WeChat OAuth chain and a final signed login request to the
 * app's own API. The WeChat path runs getAccessToken, then refreshToken, then getUserinfo, and
 * each step starts the next from an OkHttp background callback. One shared UserReq is filled in
 * along the way, and login is then posted to the main thread. login encrypts phone and password,
 * stamps a timestamp, signs the request, sends it and reports the outcome to the attached view.
 * Any network or parse failure in the WeChat chain ends in postWxLoginFail, which notifies the
 * view on the main thread.
 */
package com.eldatix.gamecenter.business.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.bean.WeixinToken;
import com.eldatix.gamecenter.bean.WeixinUserInfoBean;
import com.eldatix.gamecenter.business.api.XhApi;
import com.eldatix.gamecenter.business.login.view.LoginView;
import com.eldatix.gamecenter.common.utils.AESUtil;
import com.eldatix.gamecenter.common.utils.SignUtil;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginPresenter extends AbstractPresenter<LoginView> {

    public LoginPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }


    /**
     * Starts the WeChat chain by exchanging the authorization code for a token, then passes that
     * token's refresh token and the caller's UserReq to refreshToken. The request is enqueued, so
     * this returns at once and the response arrives on an OkHttp worker thread.
     */
    public void getAccessToken(String code,UserReq userReq) {

        StringBuffer url = new StringBuffer()
                .append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append("YOUR_WECHAT_APP_ID")
                .append("&secret=").append("YOUR_WECHAT_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        // A new OkHttpClient is built for each call; the three WeChat requests share no client.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url.toString())
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postWxLoginFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseResult = response.body().string();
                    Gson gson = new Gson();
                    // If Gson yields null, for example for an empty body, the getter call below
                    // throws a NullPointerException, and the catch turns it into postWxLoginFail.
                    WeixinToken token = gson.fromJson(responseResult, WeixinToken.class);
                    // the access token is obtained again through the refresh step
                    refreshToken(token.getRefresh_token(),userReq);
                } catch (Exception e) {
                    e.printStackTrace();
                    postWxLoginFail();
                }
            }
        });
    }

    /**
     * Last WeChat step: fetches the profile for the given token and openid and copies openid,
     * nickname, unionid and avatar URL into userReq before calling login. Changing userReq in
     * place is what carries the WeChat identity into the signed request.
     */
    public void getUserinfo(String access_token, String openId,UserReq userReq) {
        StringBuffer url = new StringBuffer()
                .append("https://api.weixin.qq.com/sns/userinfo")
                .append("?access_token=").append(access_token)
                .append("&openid=").append(openId);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url.toString())
                .get()
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postWxLoginFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseResult = response.body().string();
                    Gson gson = new Gson();
                    WeixinUserInfoBean infoBean = gson.fromJson(responseResult, WeixinUserInfoBean.class);
                    userReq.setOpenId(infoBean.getOpenid());
                    userReq.setNickname(infoBean.getNickname());
                    userReq.setUnionId(infoBean.getUnionid());
                    userReq.setAvatar(infoBean.getHeadimgurl());
                    // continue the login on the main thread
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            login(userReq);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    postWxLoginFail();
                }
            }
        });

    }

    /**
     * Sends the login request built from userReq. It returns without sending when there is no
     * lifecycle owner, because the subscription is bound to it. userReq is changed in place: phone
     * and password are replaced by their AES-encrypted forms and sign is set, so a caller that
     * needs the plain phone must keep its own copy.
     */
    public void login(UserReq userReq) {
        if (getLifecycleOwner() == null) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(userReq.getPhone())) {
                userReq.setPhone(AESUtil.encrypt(userReq.getPhone(), AESUtil.aesKey));
            }
            if (!TextUtils.isEmpty(userReq.getPassword())) {
                userReq.setPassword(AESUtil.encrypt(userReq.getPassword(), AESUtil.aesKey));
            }
            // Set before createSign so that the map being signed includes the timestamp.
            userReq.setTimestamp(String.valueOf(System.currentTimeMillis()));

            // The map is built from userReq after encryption, so the sign covers the encrypted
            // phone and password, not the plain values.
            String sign = SignUtil.createSign(Util.getObjectToMap(userReq));

            userReq.setSign(sign);


        } catch (Exception e) {

            e.printStackTrace();
        }
        // The call is composed with RxDispatcherTools.ioMain and bound through autoDispose to the
        // lifecycle owner. The callbacks check getView for null because the view can be detached
        // by the time they run.
        YBClient.getInstance()
                .create(XhApi.class)
                .getLoginV2(userReq)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<LoginBean>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().loadError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        if (getView() != null) {
                            getView().loginSuccess(loginBean);
                        }
                    }
                });

    }


    /**
     * Middle WeChat step: trades the refresh token for an access token and openid, then passes
     * both, with userReq, to getUserinfo. Only the appid is sent here, not the secret.
     */
    public void refreshToken(String refresh_token,UserReq userReq) {
        StringBuffer url = new StringBuffer()
                .append("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .append("?appid=").append("YOUR_WECHAT_APP_ID")
                .append("&refresh_token=").append(refresh_token)
                .append("&grant_type=refresh_token");
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url.toString())
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postWxLoginFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseResult = response.body().string();
                    Gson gson = new Gson();
                    WeixinToken token = gson.fromJson(responseResult, WeixinToken.class);
                    getUserinfo(token.getAccess_token(), token.getOpenid(),userReq);
                } catch (Exception e) {
                    e.printStackTrace();
                    postWxLoginFail();
                }
            }
        });
    }

    /**
     * OkHttp callbacks run off the main thread, so the failure is posted to the main thread before
     * the view is touched. The null check covers a view that was detached while the request was in
     * flight.
     */
    private void postWxLoginFail() {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().WxLoginFail();
                }
            }
        });
    }
}
