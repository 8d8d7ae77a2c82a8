/*
 * Turns the reply to a guest login request into a result for a ResultCallback2. A ret of 0 in
 * RespCommon saves the login through LoginManager, records the refresh time and succeeds. A
 * non-zero ret or a missing RespCommon fails with a "GuestLogin:" message and a LoginReporter
 * event, and transport errors take the same path through onFailure.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.ResultCallback2;
import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.LoginReporter;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

/**
 * 游客登录回调
 */
public class GuestLoginCallback implements HttpHelper.ResponseCallback {

    public final ResultCallback2 callback;
    public final LoginManager loginManager;

    public final String requestUrl;

    public GuestLoginCallback(LoginManager loginManager, ResultCallback2 callback, String requestUrl) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(String response) {
        LoginInfoBean loginInfo = new Gson().fromJson(response, LoginInfoBean.class);
        CommonRes respCommon = loginInfo != null ? loginInfo.getRespCommon() : null;
        if (respCommon != null) {
            int ret = respCommon.getRet();
            // Unlike auth login, success needs no token check: a ret of 0 alone is accepted.
            if (ret == 0) {
                Logger2.info("gamesdk_Request", "游客登录成功");
                // 保存登录信息
                loginManager.updateLoginInfo(loginInfo);
                // 保存上次刷新Token时间
                PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                // Called after storing, so the caller sees the saved login.
                callback.onResult(true, null);
            } else { // 结果异常
                // Logs the URL and raw body; ret itself goes into the callback message.
                Logger2.warn("gamesdk_Request", "游客登录失败，ret：" + requestUrl + " === " + response);
                callback.onResult(false, "GuestLogin: " + ret + " " + respCommon.getMsg());
                new LoginReporter().report(1,
                        1,
                        "请求失败",
                        requestUrl, response);
            }
        } else { // 结果异常
            Logger2.warn("gamesdk_Request", "游客登录数据异常");
            callback.onResult(false, "GuestLogin: Invalid RespCommon");
            // Reports from this class use first argument 1 where auth login uses 4, with the same
            // second codes: 1 for a rejected request, 3 for a bad or failed one.
            new LoginReporter().report(1,
                    3,
                    "请求异常",
                    requestUrl, response);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger2.error("gamesdk_Request", "游客登录失败", t);
        callback.onResult(false, "GuestLogin: Post Failed " + t.getMessage());
        new LoginReporter().report(1,
                3,
                "请求异常",
                requestUrl, "error: " + t.getMessage());
    }
}
