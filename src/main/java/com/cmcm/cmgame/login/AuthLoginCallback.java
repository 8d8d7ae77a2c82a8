/*
 * Handles the HTTP reply to an auth login request and turns it into a yes/no result for a
 * ResultCallback2. The JSON body is parsed into LoginInfoBean. A ret of 0 with a non-empty user
 * token saves the login through LoginManager and stamps the refresh time. Every other outcome
 * fails the callback with an "AuthLogin:" message and sends a LoginReporter event with the request
 * URL and raw body, and transport errors arrive through onFailure and take that same failure path.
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
import com.google.gson.JsonParseException;

/**
 * AuthLogin回调
 */
public class AuthLoginCallback implements HttpHelper.ResponseCallback {

    public final ResultCallback2 callback;
    public final LoginManager loginManager;

    /**
     * Used here only in failure reports, so each report names the endpoint that answered.
     */
    public final String requestUrl;

    public AuthLoginCallback(LoginManager loginManager, ResultCallback2 callback, String requestUrl) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(String response) {
        LoginInfoBean loginInfo = null;
        try {
            // A parse error is logged and leaves loginInfo null, which then falls into the invalid
            // RespCommon branch instead of throwing to the HTTP layer.
            loginInfo = new Gson().fromJson(response, LoginInfoBean.class);
        } catch (JsonParseException e) {
            Logger2.error("gamesdk_Request", "AuthLogin数据解析异常：", e);
        }
        CommonRes respCommon = loginInfo != null ? loginInfo.getRespCommon() : null;
        if (respCommon != null) {
            int ret = respCommon.getRet();
            if (ret == 0) {
                Logger2.info("gamesdk_Request", "AuthLogin成功");
                String token = loginInfo.getUserInfo() != null ? loginInfo.getUserInfo().getToken() : null;
                // A ret of 0 is not enough on its own: a reply without a token counts as a failure
                // and is reported with second code 2.
                if (token != null && !token.isEmpty()) {
                    // 保存登录信息
                    loginManager.updateLoginInfo(loginInfo);
                    // 保存上次刷新Token时间
                    PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                    // Success is passed on only after the login info and refresh time are stored,
                    // so the caller sees the new login state.
                    callback.onResult(true, null);
                } else {
                    callback.onResult(false, "AuthLogin: Empty Token");
                    Logger2.info("gamesdk_Request", "performAuthLogin，token为空");
                    new LoginReporter().report(4,
                            2,
                            "请求到的数据为空",
                            requestUrl, response);
                }
            } else { // 结果异常
                Logger2.warn("gamesdk_Request", "AuthLogin失败，ret：" + ret);
                // Combines ret and the server text, e.g. ret 5 with msg "denied" gives "AuthLogin:
                // 5 denied".
                callback.onResult(false, "AuthLogin: " + ret + " " + respCommon.getMsg());
                new LoginReporter().report(4,
                        1,
                        "请求失败",
                        requestUrl, response);
            }
        } else { // 结果异常
            Logger2.warn("gamesdk_Request", "AuthLogin数据异常");
            callback.onResult(false, "AuthLogin: Invalid RespCommon");
            new LoginReporter().report(4,
                    3,
                    "请求异常",
                    requestUrl, response);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger2.error("gamesdk_Request", "请求AuthLogin接口异常了：", t);
        // If t.getMessage() is null, string concatenation writes "null" into the message.
        callback.onResult(false, "AuthLogin: Post Failed " + t.getMessage());
        new LoginReporter().report(4,
                3,
                "请求异常",
                requestUrl, "error: " + t.getMessage());
    }
}
