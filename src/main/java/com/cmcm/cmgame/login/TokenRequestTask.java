/*
 * Fetches the game token from the server as a TaskExecutor task, created by
 * GameTokenManager.requestGameToken. It posts the app id, the login token and the single channel
 * "cmcp" as JSON and blocks for the reply, then reads the "cmcp" entry from the response data map.
 * On success it stores the token, marks the refresh time, resets the failure count and passes the
 * token to the callback. Any other outcome hands an error message to GameTokenManager.retryOrFail,
 * which either queues a new task or fails the callback, and it sends a LoginReporter event.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.LoginReporter;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TokenRequestTask implements TaskExecutor.Task {
    public final String token;
    /**
     * Set by requestGameToken from the stored expiry; here it only appears in the success log
     * line.
     */
    public final boolean isTempToken;
    /**
     * May be null; the success path and the retry path both check before calling it.
     */
    public final HttpHelper.ResponseCallback callback;

    public TokenRequestTask(String token, boolean isTempToken, HttpHelper.ResponseCallback callback) {
        this.token = token;
        this.isTempToken = isTempToken;
        this.callback = callback;
    }

    @Override
    public String getName() {
        // Fixed name given to TaskExecutor for this job.
        return "initGameAccountInfo";
    }

    @Override
    public void run() {
        TokenGetBean tokenGetBean = new TokenGetBean();
        tokenGetBean.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
        tokenGetBean.setToken(token);
        List<String> list = new ArrayList<>();
        list.add("cmcp");
        tokenGetBean.setChannel_id(list);
        String post = JsonUtils.toJson(tokenGetBean);
        String getTokenUrl = ApiConfig.getTokenUrl();
        try {
            Logger2.debug("gamesdk_token", "getTokenUrl: " + getTokenUrl);
            GameTokenBean tokenData = null;
            // Blocks this worker thread until the reply arrives; anything thrown here lands in the
            // catch block below.
            String response = HttpHelper.post(getTokenUrl, null, post);
            // A null result takes the "Network error" message below.
            ResponseBean responseBean = JsonUtils.fromJson(new ResponseBeanToken(this), response);
            if (responseBean != null && responseBean.isSuccess()) {
                Map<String, GameTokenBean> data = responseBean.getData();
                if (data != null) {
                    // Only the "cmcp" entry is read, matching the single channel requested.
                    tokenData = data.get("cmcp");
                }
                if (tokenData != null) {
                    String game_token = tokenData.getGame_token();
                    long expire_time = tokenData.getExpire_time();
                    Logger2.debug("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + isTempToken + " expire_time: " + expire_time);
                    // The token is stored and the counters are reset before the callback runs, so
                    // the callback finds the new token in preferences.
                    GameTokenManager.saveGameToken(tokenData);
                    GameTokenManager.setLastRefreshTime(System.currentTimeMillis());
                    GameTokenManager.setFailureCount(0);
                    if (callback != null)
                        callback.onResponse(game_token);
                } else {
                    Logger2.debug("gamesdk_token", "initGameAccountInfo fail response: " + response);
                    new LoginReporter().report(3,
                            2,
                            "请求到的数据为空",
                            post, response);
                    // A successful reply without the "cmcp" entry counts as a failure and is
                    // retried like one.
                    GameTokenManager.retryOrFail(callback, "GetToken: Missing data");
                }
            } else {
                Logger2.debug("gamesdk_token", "initGameAccountInfo fail2 response: " + response);
                // E.g. code 500 with msg "busy" gives "GetToken: 500 busy".
                String errorMsg = "GetToken: " + (responseBean != null ?
                        responseBean.getCode() + " " + responseBean.getMsg() : "Network error");
                // Retrying re-enters requestGameToken, which queues a new task instead of looping
                // inside this one.
                GameTokenManager.retryOrFail(callback, errorMsg);
                new LoginReporter().report(3,
                        1,
                        "请求失败",
                        post, response);
            }
        } catch (Exception e) {
            // 请求失败
            Logger2.debug("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
            GameTokenManager.retryOrFail(callback, "Exception: " + e.getMessage());
            // Reports in this class pass the request body where the login callbacks pass the URL.
            new LoginReporter().report(3,
                    3,
                    "请求异常",
                    post,
                    "requestH5GameToken error" + e.getMessage());
        }
    }
}
