/*
 * Keeps the game token in preferences under "cmcp" and hands it to waiting callers. Callers queue
 * an IResultCallBack through addCallback, which runs getGameToken. If no one is logged in,
 * getGameToken starts a login. Otherwise it starts a background fetch when the stored token fails
 * the length check or over an hour has passed since the last refresh, and it answers the queue at
 * once if the stored token is still valid. TokenRequestTask reports back through saveGameToken,
 * setLastRefreshTime, setFailureCount and retryOrFail, and notifyCallbacks drains the queue under
 * lock.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.SDKUtil;
import com.cmcm.cmgame.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GameTokenManager {

    /**
     * Guards pendingCallbacks; the other static fields are read and written without it.
     */
    public static final Object lock = new Object();
    /**
     * Epoch milliseconds of the last successful fetch; the initial 0 makes the first
     * isTokenExpired call return true.
     */
    public static long lastRefreshTime = 0;
    /**
     * Consecutive failed fetches since the last success, reset to 0 on success or after the final
     * failure.
     */
    public static int failureCount = 0;

    public static ArrayList<IResultCallBack> pendingCallbacks
            = new ArrayList<>();

    public static String getGameToken() {
        GameDataReportCallback callback = new GameDataReportCallback();

        //没登录，去登录
        if(!LoginManager.getInstance().isLoggedIn()) {
            // The login result goes to a forwarding callback and null is returned, so queued
            // callers wait for a later answer.
            LoginManager.getInstance().login(new ResultForwardCallback(callback));
            return null;
        }

        //有登录，直接拿
        String gameToken = PreferencesUtils.getString("cmcp", null);
        long expireTime = PreferencesUtils.getLong("cmcp-expire-time", 0);
        long curTimeSecs = System.currentTimeMillis() / 1000;
        Logger2.debug("gamesdk_token", "getGameToken isLogin: " + LoginManager.getInstance().isLoggedIn() + " hasGameToken: " + !TextUtils.isEmpty(gameToken) + " expireTime: " + expireTime + " curTimeSecs: " + curTimeSecs);

        boolean isLengthValid = SDKUtil.isValidLength(gameToken);
        // Length and age are checked apart from the server expiry, so the stored token can still
        // be served below while a refresh runs in the background.
        if (!isLengthValid || isTokenExpired()) {
            requestGameToken(callback);
        }

        // Compared in seconds; with no saved expiry the default 0 never passes, so callers wait
        // for a fetch.
        if(isLengthValid && curTimeSecs < expireTime){
            notifyCallbacks(gameToken, null);
        }

        // Returned as stored, even past its expiry; only the queued callbacks get the checked
        // result.
        return gameToken;
    }

    public static void addCallback(IResultCallBack callback){
        synchronized (lock) {
            pendingCallbacks.add(callback);
        }
        // The callback is queued before the lookup so that a valid stored token reaches it within
        // this same call.
        getGameToken();
    }

    public static int setFailureCount(int count) {
        failureCount = count;
        return failureCount;
    }

    public static long setLastRefreshTime(long time) {
        lastRefreshTime = time;
        return lastRefreshTime;
    }

    public static void saveGameToken(GameTokenBean tokenData) {
        saveToLocal(tokenData);
    }

    public static void requestGameToken(HttpHelper.ResponseCallback callback) {
        String uid = PreferencesUtils.getString("cmcp", "");
        long expTimeSecs = PreferencesUtils.getLong("cmcp-expire-time", -1);
        long curTimeSecs = System.currentTimeMillis()/1000;
        // True when the expiry lies more than 30 days (2,592,000 seconds) ahead; with the default
        // -1 it is false.
        boolean isTempGameToken = (expTimeSecs - 30*24*60*60) > curTimeSecs;
        String token = LoginManager.getInstance().getToken2();
        // Without a token no request is made and the callback is not called.
        if (TextUtils.isEmpty(token)) {
            Logger2.debug("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + isTempGameToken + " hasSavedGameToken: " + !TextUtils.isEmpty(uid));
            return;
        }

        // The fetch runs off the caller's thread, and its results come back through callback and
        // the static setters.
        TaskExecutor.execute(new TokenRequestTask(token, isTempGameToken, callback));
    }

    public static void retryOrFail(HttpHelper.ResponseCallback callback, String errorMsg) {
        retryRequest(callback, errorMsg);
    }

    public static void notifyResult(String gameToken, String errorMsg) {
        notifyCallbacks(gameToken, errorMsg);
    }

    public static void saveToLocal(GameTokenBean token) {
        if(token != null) {
            PreferencesUtils.putString("cmcp", token.getGame_token());
            PreferencesUtils.putLong("cmcp-expire-time", token.getExpire_time());
        }
    }

    // 最多重试3次，之后清空本地游戏Token并回调失败
    public static void retryRequest(HttpHelper.ResponseCallback callback, String errorMsg) {
        // Counts 0, 1 and 2 each trigger one more request, so the fourth consecutive failure is
        // the one that resets the count and reaches the callback.
        if (failureCount < 3) {
            failureCount++;
            requestGameToken(callback);
        } else {
            failureCount = 0;
            PreferencesUtils.putString("cmcp", "");
            if (callback != null) {
                callback.onFailure(new RuntimeException(errorMsg));
            }
        }
    }

    public static void notifyCallbacks(String gameToken, String errorMsg){
        // A token that fails the length check is replaced by null with a default message, so a
        // callback never gets both a token and an error.
        if (SDKUtil.isValidLength(gameToken)) {
            errorMsg = null;
        } else {
            gameToken = null;
            errorMsg = TextUtils.isEmpty(errorMsg) ? "Invalid GameToken" : errorMsg;
        }

        synchronized (lock) {
            int size = pendingCallbacks.size();
            if (size > 0) {
                Logger2.debug("gamesdk_token", "onGameTokenResult => gameToken valid [" + (gameToken != null) + "]");
                // size is read before the loop and the list is cleared after it, so each callback
                // queued at that point is called once and then dropped.
                for (int i = 0; i < size; i++) {
                    IResultCallBack resultCallBack = pendingCallbacks.get(i);
                    if(resultCallBack != null) {
                        resultCallBack.onResult(gameToken, errorMsg);
                    }
                }
                pendingCallbacks.clear();
            }
        }
    }

    public static boolean isTokenExpired() {
        // Expired once more than 3,600,000 ms have passed since lastRefreshTime.
        return System.currentTimeMillis() - lastRefreshTime > TimeUnit.HOURS.toMillis(1);
    }
}
