/*
 * Holds the SDK account state: one in-memory user record, mirrored into CacheStore keys for token,
 * uid, restore payload and a logged-in flag. login() picks a path: already logged in (non-zero uid
 * and non-empty token) requests VIP state and reports success; otherwise a restore payload, cached
 * or held back, selects auth login, and its absence selects guest login. Replies go to the
 * callback classes, which reach back through the static updateToken and updateRestorePayload
 * bridges and the public updateLoginInfo. The getters prefer the in-memory record and fall back to
 * the cache when it is null.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.ResultCallback2;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.membership.IVipOutsideCallback;
import com.cmcm.cmgame.membership.MembershipManager;
import com.cmcm.cmgame.membership.VipStateUtils;
import com.cmcm.cmgame.report.LoginReporter;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.CacheCleaner;
import com.cmcm.cmgame.utils.CacheStore;
import com.cmcm.cmgame.utils.GameAdUtils;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.gm.commonlib.gpvm;

import okhttp3.RequestBody;

public class LoginManager {
    /**
     * Monitor held by getUserInfo, setUserInfo and updateLoginInfo around the user record.
     */
    public final Object lock = new Object();
    /**
     * Null until updateLoginInfo accepts a record, and reset to null by clearLoginInfo; while
     * null, the token, uid and payload getters read CacheStore instead.
     */
    public UserInfoBean userInfo;
    // Restore payload handed over before the SDK was initialized; used by the next login.
    public String tmpRestorePayload;

    /**
     * gpvm.init() runs each time an instance is built; through getInstance that happens once, when
     * InstanceHolder is first initialized.
     */
    public LoginManager() {
        gpvm.init();
    }

    /**
     * Only URLs starting with "http:" or "https:" are posted; anything else, such as an empty
     * string, reports false to the caller at once with no request. The generated request id is
     * sent both in the headers and as the body.
     */
    private void performAuthLogin(final ResultCallback2 callback) {
        Logger2.d("gamesdk_Request", "开始AuthLogin");
        final String url = LoginUrls.authLoginUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Logger2.d("gamesdk_Request", "performAuthLogin error and url: " + url);
            callback.onResult(false, "AuthLogin: Invalid URL");
            return;
        }
        final String requestId = HttpHelper.createRequestId();
        HttpHelper.post(url, HttpHelper.buildHeaders(requestId), RequestBody.create(HttpHelper.mediaType, requestId), new AuthLoginCallback(this, callback, requestId));
    }

    /**
     * Static bridge that lets callback classes reach the private saveRestorePayload.
     */
    public static void updateRestorePayload(LoginManager manager, String restorePayload) {
        manager.saveRestorePayload(restorePayload);
    }

    /**
     * The cache key is always written, even while the record is null, so getRestorePayload returns
     * the new value either way.
     */
    private void saveRestorePayload(String restorePayload) {
        if (getUserInfo() != null) {
            getUserInfo().setRestorePayLoad(restorePayload);
        }
        CacheStore.putString("key_restore_payload_cache", restorePayload);
    }

    private void performGuestLogin(final ResultCallback2 callback) {
        Logger2.i("gamesdk_Request", "get tourist account");
        final String url = LoginUrls.guestLoginUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Logger2.d("gamesdk_Request", "guestLogin error and url: " + url);
            callback.onResult(false, "GuestLogin: Invalid URL");
            return;
        }
        final String requestId = HttpHelper.createRequestId();
        HttpHelper.post(url, HttpHelper.buildHeaders(requestId), RequestBody.create(HttpHelper.mediaType, requestId), new GuestLoginCallback(this, callback, requestId));
    }

    /**
     * A null record or an empty token is logged and reported, and the earlier login state is left
     * untouched. On success the record is stored first and then mirrored key by key into the
     * cache.
     */
    public void updateLoginInfo(LoginInfoBean loginInfoBean) {
        synchronized (this.lock) {
            UserInfoBean userInfo = loginInfoBean.getUserInfo();
            if (userInfo == null || userInfo.getToken().isEmpty()) {
                Logger2.w("gamesdk_Request", "更新用户数据，token为空");
                new LoginReporter().report(1, 2, "请求到的数据为空", "", "");
                return;
            }
            Logger2.d("gamesdk_Request", "updateLoginInfo loginInfo: " + userInfo.getRestorePayLoad());
            setUserInfo(userInfo);
            CacheStore.putString("key_biz_token_cache", userInfo.getToken());
            CacheStore.putLong("key_user_id_cache", userInfo.getUid());
            CacheStore.putString("key_restore_payload_cache", userInfo.getRestorePayLoad());
            CacheStore.putBoolean("key_account_is_login", true);
            UserInfoBean.Mobile mobile = userInfo.getMobile();
            // A missing mobile stores an empty masked number, so a previous account's value does
            // not linger.
            PreferencesUtils.putString("key_masked_mobile", mobile != null ? mobile.getMaskedMobile() : "");
            IGameAccountCallback gameAccountCallback = AppUtils2.getGameAccountCallback();
            // The host app receives the restore payload only when it is non-empty and a callback
            // is registered.
            if (!TextUtils.isEmpty(userInfo.getRestorePayLoad()) && gameAccountCallback != null) {
                gameAccountCallback.onGameAccount(userInfo.getRestorePayLoad());
            }
        }
        // Runs after the lock is released and only on the accepted path, since the rejection
        // returns inside the synchronized block.
        requestVipState();
    }

    /**
     * Order of preference: the current payload, then tmpRestorePayload, then "". A held-back
     * payload is saved on first use so later reads find it in the cache; tmpRestorePayload itself
     * is not cleared.
     */
    private String getTrulyRestorePayload() {
        String restorePayload = getRestorePayload();
        Logger2.d("gamesdk_Request", "getTrulyRestorePayload restorePayLoad: " + restorePayload + " tmpRestorePayLoad: " + this.tmpRestorePayload);
        if (!TextUtils.isEmpty(restorePayload)) {
            return restorePayload;
        }
        if (TextUtils.isEmpty(this.tmpRestorePayload)) {
            return "";
        }
        saveRestorePayload(this.tmpRestorePayload);
        return this.tmpRestorePayload;
    }

    /**
     * Zeroing the uid and blanking the token makes isLoggedIn false until a new login is accepted;
     * the "cmcp" value is also blanked and its expiry set to -1.
     */
    public void clearLoginInfo() {
        this.userInfo = null;
        CacheStore.putString("key_biz_token_cache", "");
        CacheStore.putLong("key_user_id_cache", 0L);
        CacheStore.putString("key_restore_payload_cache", "");
        CacheStore.putBoolean("key_account_is_login", false);
        PreferencesUtils.putString("cmcp", "");
        PreferencesUtils.putLong("cmcp-expire-time", -1L);
    }

    public void requestGameToken() {
        // Passes a null callback, so the caller is not told the outcome.
        GameTokenManager.requestGameToken(null);
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder once, on first use, so getInstance always
     * returns the same object.
     */
    public static final class InstanceHolder {
        public static final LoginManager instance = new LoginManager();

        public static LoginManager get() {
            return instance;
        }
    }

    public static LoginManager getInstance() {
        return InstanceHolder.get();
    }

    private UserInfoBean getUserInfo() {
        synchronized (this.lock) {
            return this.userInfo;
        }
    }

    private void setUserInfo(UserInfoBean userInfoBean) {
        synchronized (this.lock) {
            this.userInfo = userInfoBean;
        }
    }

    /**
     * sdkInitialized must not be null, since it is unboxed. Before initialization all state is
     * wiped and the payload kept for the next login(). After it, a payload equal to the cached one
     * is ignored; a different one wipes state, is saved and starts auth login at once. Example:
     * cached "A", given "A" returns; given "B" clears, saves "B" and posts.
     */
    public void setRestorePayload(Boolean sdkInitialized, String restorePayload) {
        if (TextUtils.isEmpty(restorePayload)) {
            return;
        }
        Logger2.d("gamesdk_Request", "setRestorePayload initedSDk: " + sdkInitialized + " restorePayload: " + restorePayload);
        if (!sdkInitialized.booleanValue()) {
            CacheCleaner.clearCache();
            clearLoginInfo();
            this.tmpRestorePayload = restorePayload;
            return;
        }
        String savedRestorePayload = CacheStore.getString("key_restore_payload_cache", "");
        Logger2.d("gamesdk_Request", "setRestorePayload initedSDk: true savedRestorePayLoad: " + savedRestorePayload);
        if (restorePayload.equals(savedRestorePayload)) {
            return;
        }
        CacheCleaner.clearCache();
        clearLoginInfo();
        saveRestorePayload(restorePayload);
        performAuthLogin(new AccountCallback(this));
    }

    public String getToken2() {
        return getUserInfo() != null ? getUserInfo().getToken() : CacheStore.getString("key_biz_token_cache", "");
    }

    public String getRestorePayload() {
        return getUserInfo() != null ? getUserInfo().getRestorePayLoad() : CacheStore.getString("key_restore_payload_cache", "");
    }

    public long getUid2() {
        return getUserInfo() != null ? getUserInfo().getUid() : CacheStore.getLong("key_user_id_cache", 0L);
    }

    /**
     * Both parts are needed: uid 42 with token "" gives false, and uid 0 with any token also gives
     * false.
     */
    public boolean isLoggedIn() {
        return (getUid2() == 0 || TextUtils.isEmpty(getToken2())) ? false : true;
    }

    /**
     * The login paths finish in their HTTP callbacks; only the already-logged-in path calls the
     * callback directly.
     */
    public void login(ResultCallback2 callback) {
        if (!isLoggedIn()) {
            if (TextUtils.isEmpty(getTrulyRestorePayload())) {
                performGuestLogin(callback);
                return;
            } else {
                performAuthLogin(callback);
                return;
            }
        }
        requestVipState();
        callback.onResult(true, null);
    }

    /**
     * Runs at most once per day: it skips when logged out or when the stored last-refresh time is
     * positive and falls on the same day. An invalid URL returns silently, because there is no
     * caller callback to notify.
     */
    public void refreshToken() {
        if (!isLoggedIn()) {
            Logger2.d("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }
        long lastRefreshTime = PreferencesUtils.getLong("key_last_refresh_token", 0L);
        if (lastRefreshTime > 0 && GameAdUtils.isSameDay(lastRefreshTime)) {
            Logger2.d("gamesdk_Request", "今天刷新token已完成");
            return;
        }
        Logger2.d("gamesdk_Request", "开始刷新token");
        String url = LoginUrls.refreshTokenUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Logger2.d("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }
        final String requestId = HttpHelper.createRequestId();
        HttpHelper.post(url, HttpHelper.buildHeaders(requestId), RequestBody.create(HttpHelper.mediaType, requestId), new TokenRefreshCallback(this, requestId));
    }

    /**
     * With a host VIP callback, a new MembershipCallback listener is added on every call before
     * the host is asked; without one, VIP state is reset.
     */
    private void requestVipState() {
        IVipOutsideCallback vipCallback = AppUtils2.getVipCallback();
        if (vipCallback != null) {
            MembershipManager.addListener(new MembershipCallback(this));
            vipCallback.requestVipState();
            return;
        }
        VipStateUtils.reset();
    }

    /**
     * Static bridge that lets callback classes reach the private saveToken.
     */
    public static void updateToken(LoginManager manager, String token) {
        manager.saveToken(token);
    }

    private void saveToken(String token) {
        if (getUserInfo() != null) {
            getUserInfo().setToken(token);
        }
        CacheStore.putString("key_biz_token_cache", token);
    }

    /**
     * Blanks the restore payload in both places, so a later login() that is not logged in falls
     * back to the held-back payload or to guest login.
     */
    public void saveUidAndToken(long uid, String token) {
        if (getUserInfo() != null) {
            getUserInfo().setUid(uid);
            getUserInfo().setToken(token);
            getUserInfo().setRestorePayLoad("");
        }
        CacheStore.putLong("key_user_id_cache", uid);
        CacheStore.putString("key_biz_token_cache", token);
        CacheStore.putString("key_restore_payload_cache", "");
    }
}
