/*
 * Checks a phone number and SMS code, then posts a mobile login request and passes the outcome to
 * an optional LoginListener. A failed check reports through onFail right away, with "-1" for a bad
 * phone format or "-2" for an empty code, and no request is sent. Otherwise a request bean is
 * built from the stored user id and token plus the phone and code, serialized to JSON, wrapped by
 * HttpParamsBuild and posted with RxVolley. On success the login is saved, the phone is recorded
 * in the local login database, and a GetCoinEvent is posted before onSuccess.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginMobileRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.login.LoginDbHelper;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.PhoneValidator;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录交互操作类
 */
@Keep
public class LoginInteract {

    /**
     * 登录后回调接口
     */
    @Keep
    public interface LoginListener{
        /**
         * onFinish is only relayed from the HTTP callback, so a call that fails the phone or code
         * check never receives it.
         */
        void onSuccess(LoginResultBean userInfo);
        void onFail(String code, String msg);
        void onFinish();
    }

    /**
     * 手机号登录提交
     */
    public static void submitLogin(final Context context, final String phone, final String code, final LoginListener loginListener){
        if (!PhoneValidator.isValidPhone(phone)){
            if (loginListener != null){
                loginListener.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
            }
            return;
        }
        if (TextUtils.isEmpty(code)){
            if (loginListener != null){
                loginListener.onFail("-2", context.getString(MResource.getIdByName(context, "R.string.leto_error_verify_code_null")));
            }
            return;
        }

        LoginMobileRequestBean loginMobileRequestBean = new LoginMobileRequestBean();
        loginMobileRequestBean.setMgc_mobile(LoginManager.getUserId(context));
        loginMobileRequestBean.setMobile(phone);
        loginMobileRequestBean.setSmscode(code);
        loginMobileRequestBean.setSmstype("2");
        loginMobileRequestBean.setUser_token(LoginManager.getUserToken(context));
        String requestJson = new Gson().toJson(loginMobileRequestBean);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(requestJson);

        // The callback gets the auth key from the same HttpParamsBuild instance whose params are
        // posted below.
        HttpCallbackDecode<LoginResultBean> httpCallback = new HttpCallbackDecode<LoginResultBean>(context, httpParamsBuild.getAuthkey()){
            @Override
            public void onDataSuccess(LoginResultBean data) {
                handleLoginResult(data);
            }

            public void handleLoginResult(LoginResultBean data){
                // A null result ends quietly: nothing is saved and neither onSuccess nor onFail is
                // called.
                if (data != null){
                    LoginManager.saveLoginInfo(context, data);
                    // The login info is saved before the event is posted and the listener is
                    // called, so handlers that read LoginManager see the new user.
                    LoginDbHelper.getInstance(context).saveLoginRecord(phone, "");
                    EventBus.getDefault().post(new GetCoinEvent());
                    if (loginListener != null){
                        loginListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (loginListener != null){
                    loginListener.onFail(errorNo, strMsg);
                }
            }

            @Override
            public void onFinish() {
                if (loginListener != null){
                    loginListener.onFinish();
                }
            }
        };
        httpCallback.setShowTs(true);
        RxVolley.post(SdkApi.getLoginRegister(), httpParamsBuild.getHttpParams(), httpCallback);
    }
}
