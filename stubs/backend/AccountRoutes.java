// Stand-in for the backend's account endpoints: login (guest by device ids, or phone), account check, personal data, logout, user labels.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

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

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/login/v2", AccountRoutes::login);
        server.route("game/checkAccount", r -> r.store().userByPhone(String.valueOf(r.param("phone"))) == null ? NEW_ACCOUNT : "10000");
        server.route("game/user/getPersonalData", r -> publicView(r.user()));
        server.route("game/user/updatePersonalData", AccountRoutes::updatePersonalData);
        server.route("game/logout", r -> {
            r.user();
            r.store().signOut(r.token());
            r.signIn(null);
            return null;
        });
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
     * A phone (AES under PHONE_KEY) logs into that phone's account, made on first login, whose
     * password must then match; without a phone the device's guest account is used, found by the
     * device ids in the body or by the union id the common parameters carry.
     */
    private static Object login(BackendRequest r) throws Exception {
        Store store = r.store();
        String phone = r.param("phone");
        if (phone != null && !phone.isEmpty()) {
            phone = decrypt(phone);
            String password = r.param("password") == null || r.param("password").isEmpty() ? null : decrypt(r.param("password"));
            JsonObject account = store.userByPhone(phone);
            if (account != null && account.has("password") && password != null
                    && !account.get("password").getAsString().equals(password)) {
                throw new BackendServer.Failure(1002, "密码错误");
            }
            String token = store.signInPhone(phone, store.user(r.token()));
            if (password != null && !store.user(token).has("password")) {
                store.user(token).addProperty("password", password);
            }
            r.signIn(token);
            return publicView(store.user(token));
        }
        List<String> ids = deviceIds(r.param("androidid"), r.param("imei"), r.param("oaid"), null);
        String unionId = r.param("union_id");
        if (unionId != null && store.device(unionId) != null) {
            ids.addAll(store.deviceIds(unionId));
            ids.add("u:" + unionId);
        }
        if (ids.isEmpty()) {
            throw new BackendServer.Failure(400, "no device id");
        }
        String token = store.signInDevice(ids);
        r.signIn(token);
        return publicView(store.user(token));
    }

    private static Object updatePersonalData(BackendRequest r) {
        JsonObject user = r.user();
        for (Map.Entry<String, JsonElement> field : r.json().entrySet()) {
            if (!field.getKey().equals("id") && !field.getKey().equals("password") && !field.getKey().equals("devices")) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return publicView(user);
    }

    /** The user without the fields that stay on the server. */
    private static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("devices");
        return view;
    }

    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PHONE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
