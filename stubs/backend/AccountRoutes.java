// Stand-in for the backend's account endpoints: login (guest by device ids, phone or WeChat), account check, password, personal data, avatar, logout, user labels; and a plain stand-in for WeChat's OAuth endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Users live in the store; a login answers the user (LoginBean's fields) and its token in the
 * X-game-Token header, which the app then sends with every request.
 */
final class AccountRoutes {

    /** The key that AESUtil.aesKey holds: the app encrypts phone and password with it. */
    private static final String PHONE_KEY = "YOUR_AES_KEY_016";

    /** checkAccount's answer for a phone with no account (LoginActivityV2 then asks for a profile). */
    static final String NEW_ACCOUNT = "10001";

    /** The profile fields that updatePersonalData may change. */
    private static final List<String> PUBLIC_FIELDS = Arrays.asList("nickname", "sex", "birthday", "introduction");

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/login/v2", AccountRoutes::login);
        server.route("game/checkAccount", r -> r.store().userByPhone(String.valueOf(r.param("phone"))) == null ? NEW_ACCOUNT : "10000");
        server.route("game/user/getPersonalData", r -> publicView(r.store(), r.user()));
        server.route("game/user/updatePersonalData", AccountRoutes::updatePersonalData);
        server.route("game/logout", AccountRoutes::logout);
        server.route("game/user/updatePassword", AccountRoutes::updatePassword);
        server.route("game/user/uploadAvatar", r -> uploadAvatar(server, r));
        registerWeChat(server);
        server.route("game/user/userLabel", r -> r.store().list("labels"));
    }

    /** Device ids, each marked by kind; empty, "0", "null" and FAKE… ids left out. */
    static List<String> deviceIds(String androidId, String imei, String oaid, String imei2) {
        List<String> ids = new ArrayList<>();
        String[] kinds = {"a:", "i:", "o:", "i:"};
        String[] values = {androidId, imei, oaid, imei2};
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (value != null && !value.isEmpty() && !value.equals("0") && !value.equals("null") && !value.startsWith("FAKE")) {
                ids.add(kinds[i] + value);
            }
        }
        return ids;
    }

    /**
     * A phone (AES under PHONE_KEY) with a password logs into that phone's account, whose password
     * must match; a phone with no account is bound to the signed-in guest (sign-up), or is unknown
     * to anyone else. A phone without a password (the splash's re-login) needs its account. A
     * WeChat login (login_type 3, open id) logs into the open id's account, made on first login.
     * Without either, the device's guest account is used, found by the device ids in the body or
     * by the union id the common parameters carry.
     */
    private static Object login(BackendRequest r) throws Exception {
        Store store = r.store();
        JsonObject current = store.user(r.token());
        JsonObject guest = current != null && current.get("userType").getAsInt() == 1 ? current : null;
        String phone = r.param("phone");
        if (phone != null && !phone.isEmpty()) {
            phone = decrypt(phone);
            String password = r.param("password") == null || r.param("password").isEmpty() ? null : decrypt(r.param("password"));
            JsonObject account = store.userByPhone(phone);
            if (account == null && (password == null || guest == null)) {
                throw new BackendServer.Failure(10001, "账号不存在");
            }
            if (account != null && password != null && !store.passwordMatches(account, password)) {
                throw new BackendServer.Failure(10003, "密码错误");
            }
            String token = store.signInPhone(phone, guest);
            if (account == null) {
                store.setPassword(store.user(token), password);
            }
            r.signIn(token);
            return publicView(store, store.user(token));
        }
        String openId = r.param("openId");
        if ("3".equals(r.param("login_type")) || (openId != null && !openId.isEmpty())) {
            if (openId == null || openId.isEmpty()) {
                throw new BackendServer.Failure(10002, "未绑定");
            }
            JsonObject account = store.userWith("openId", openId);
            if (account == null) {
                account = guest != null ? guest : store.user(store.signInDevice(new ArrayList<>()));
                account.addProperty("openId", openId);
                account.addProperty("userType", 2);
                for (String field : new String[]{"unionId", "nickname", "avatar"}) {
                    if (r.param(field) != null) {
                        account.addProperty(field.equals("avatar") ? "avatarUrl" : field, r.param(field));
                    }
                }
            }
            String token = store.signIn(account);
            r.signIn(token);
            return publicView(store, account);
        }
        List<String> ids = requestDeviceIds(r);
        if (ids.isEmpty()) {
            throw new BackendServer.Failure(400, "no device id");
        }
        String token = store.signInDevice(ids);
        r.signIn(token);
        return publicView(store, store.user(token));
    }

    /** The device ids of a request: those in its body, and those its union id was given for. */
    private static List<String> requestDeviceIds(BackendRequest r) {
        List<String> ids = deviceIds(r.param("androidid"), r.param("imei"), r.param("oaid"), null);
        String unionId = r.param("union_id");
        if (unionId != null && r.store().device(unionId) != null) {
            ids.addAll(r.store().deviceIds(unionId));
            ids.add("u:" + unionId);
        }
        return ids;
    }

    /** Logs out: the device goes on as a new guest, whose data the reply carries. */
    private static Object logout(BackendRequest r) {
        r.user();
        r.store().signOut(r.token());
        r.signIn(null);
        List<String> ids = requestDeviceIds(r);
        if (ids.isEmpty()) {
            return null;
        }
        String token = r.store().signInNewGuest(ids);
        r.signIn(token);
        return publicView(r.store(), r.store().user(token));
    }

    /** A forgotten password set anew: the request names the phone (AES) in oldPassword and the new password in newPassword. */
    private static Object updatePassword(BackendRequest r) throws Exception {
        String phone = r.param("oldPassword");
        String password = r.param("newPassword");
        if (phone == null || password == null) {
            throw new BackendServer.Failure(400, "缺少参数");
        }
        JsonObject account = r.store().userByPhone(decrypt(phone));
        if (account == null) {
            throw new BackendServer.Failure(10001, "账号不存在");
        }
        r.store().setPassword(account, decrypt(password));
        return "success";
    }

    /** Stores an uploaded avatar ("data:image/...;base64,...") and answers the address that serves it. */
    private static Object uploadAvatar(BackendServer server, BackendRequest r) {
        JsonObject user = r.user();
        String image = r.param("imgStr");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1));
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(400, "图片错误");
        }
        if (bytes.length == 0) {
            throw new BackendServer.Failure(400, "图片错误");
        }
        String path = "avatar/" + user.get("id").getAsString() + "-" + System.nanoTime() + ".jpg";
        server.route(path, request -> BackendServer.raw(bytes));
        String url = server.url() + "/" + path;
        user.addProperty("avatarUrl", url);
        return url;
    }

    /** The WeChat OAuth endpoints: a code of a seeded "wechatAccounts" entry gives tokens, the tokens its user info. */
    private static void registerWeChat(BackendServer server) {
        Map<String, JsonObject> accessTokens = new ConcurrentHashMap<>();
        Map<String, JsonObject> refreshTokens = new ConcurrentHashMap<>();
        server.route("sns/oauth2/access_token", r -> {
            JsonObject account = r.store().find("wechatAccounts", "code", String.valueOf(r.param("code")));
            return account == null ? weChatError(40029, "invalid code") : weChatTokens(account, accessTokens, refreshTokens);
        });
        server.route("sns/oauth2/refresh_token", r -> {
            JsonObject account = refreshTokens.get(String.valueOf(r.param("refresh_token")));
            return account == null ? weChatError(40030, "invalid refresh_token") : weChatTokens(account, accessTokens, refreshTokens);
        });
        server.route("sns/userinfo", r -> {
            JsonObject account = accessTokens.get(String.valueOf(r.param("access_token")));
            if (account == null || !account.get("openid").getAsString().equals(r.param("openid"))) {
                return weChatError(40001, "invalid credential");
            }
            JsonObject info = account.deepCopy();
            info.remove("code");
            return BackendServer.raw(info);
        });
    }

    private static Object weChatTokens(JsonObject account, Map<String, JsonObject> accessTokens, Map<String, JsonObject> refreshTokens) {
        JsonObject tokens = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        tokens.addProperty("access_token", access);
        tokens.addProperty("expires_in", 7200);
        tokens.addProperty("refresh_token", refresh);
        tokens.addProperty("openid", account.get("openid").getAsString());
        tokens.addProperty("scope", "snsapi_userinfo");
        return BackendServer.raw(tokens);
    }

    private static Object weChatError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return BackendServer.raw(error);
    }

    private static Object updatePersonalData(BackendRequest r) {
        JsonObject user = r.user();
        for (Map.Entry<String, JsonElement> field : r.json().entrySet()) {
            if (PUBLIC_FIELDS.contains(field.getKey())) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return publicView(r.store(), user);
    }

    /**
     * The user without the fields that stay on the server, with its play time ("gameDuration",
     * seconds) as gameTime in minutes, percentage (0-100) the share of users who played less, and
     * the settings' rankPicture.
     */
    private static JsonObject publicView(Store store, JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String field : new String[]{"passwordHash", "salt", "devices", "openId", "unionId"}) {
            view.remove(field);
        }
        long played = playTime(user);
        List<JsonObject> users = store.users();
        int fewer = 0;
        for (JsonObject other : users) {
            if (playTime(other) < played) fewer++;
        }
        view.addProperty("gameTime", played / 60);
        view.addProperty("percentage", 100.0 * fewer / users.size());
        view.add("rankPicture", store.object("settings").get("rankPicture"));
        return view;
    }

    static long playTime(JsonObject user) {
        return user.has("gameDuration") ? user.get("gameDuration").getAsLong() : 0;
    }

    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PHONE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
