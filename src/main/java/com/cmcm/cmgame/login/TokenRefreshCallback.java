/*
 * Handles the refresh-token reply for a LoginManager. On ret 0 with a non-empty token it stores
 * the token and the refresh time, asks for the game token again, and, when a restore payload is
 * present, stores it and passes it to the app's game-account callback. Every other outcome is
 * logged and reported through LoginReporter with the scene and the raw response.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.LoginReporter;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

public class TokenRefreshCallback implements HttpHelper.ResponseCallback {
    public final LoginManager target;

    /**
     * Included in every failure report this callback sends.
     */
    public final String scene;

    public TokenRefreshCallback(LoginManager target, String scene) {
        this.target = target;
        this.scene = scene;
    }

    @Override
    public void onResponse(String response) {
        RefreshTokenBean refreshTokenBean = new Gson().fromJson(response, RefreshTokenBean.class);
        if (refreshTokenBean != null && refreshTokenBean.getRespCommon() != null) {
            int codeRet = refreshTokenBean.getRespCommon().getRet();
            if (codeRet == 0) {
                if (!TextUtils.isEmpty(refreshTokenBean.getRefreshToken())) {
                    Logger2.i("gamesdk_Request", "刷新token成功");
                    //刷新成功
                    LoginManager.updateToken(target, refreshTokenBean.getRefreshToken());
                    // Milliseconds since the epoch at which this refresh succeeded.
                    PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                    // The game token is asked again with the new token.
                    target.requestGameToken();
                    //游戏账号数据
                    if (!TextUtils.isEmpty(refreshTokenBean.getRestorePayload())) {
                        LoginManager.updateRestorePayload(target, refreshTokenBean.getRestorePayload());
                        // The app may not have set a callback, so null is checked.
                        IGameAccountCallback callback = AppUtils2.getGameAccountCallback();
                        if (callback != null) {
                            callback.onGameAccount(refreshTokenBean.getRestorePayload());
                        }
                    }
                } else {
                    // A ret of 0 but no token is reported with second argument 2.
                    new LoginReporter().report(2, 2,
                            "请求到的数据为空", scene, response);
                }
            } else {
                Logger2.w("gamesdk_Request", "刷新token失败，ret：" + codeRet);
                // A non-zero ret is reported with second argument 3, the same value used for a
                // network failure.
                new LoginReporter().report(2, 3,
                        "请求异常", scene, response);
            }
        } else {
            Logger2.w("gamesdk_Request", "刷新token数据异常");
            // An unparsable reply, or one without a common section, is reported with second
            // argument 1.
            new LoginReporter().report(2, 1,
                    "请求失败", scene, response);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Logger2.e("gamesdk_Request", "请求刷新token接口异常了：", e);
        // The exception message is sent in place of the response text.
        new LoginReporter().report(2, 3,
                "请求异常", scene, "error: " + e.getMessage());
    }
}
