// Stand-in for the H5 game SDK's server, its phone login and operation popups list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Phone login: a code is sent (kept in the store's "cmgameSmsCodes" by number, where a test reads
 * it as a person reads the text message) and number plus code sign in the account that has the
 * number, or give the number to the guest account of the request's token. Popups come from the
 * seed's "cmgamePopups".
 */
final class CmGameOpsRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CmGameOpsRoutes() {
    }

    static void register(BackendServer server) {
        server.route("account/send_code", CmGameOpsRoutes::sendCode);
        server.route("account/phone_login", CmGameOpsRoutes::phoneLogin);
        server.route("operate/yunying/popups/list", CmGameOpsRoutes::popups);
    }

    private static Object sendCode(BackendRequest r) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return BackendServer.raw(CmGameRoutes.common(5, "bad mobile"));
        }
        r.store().object("cmgameSmsCodes").addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return BackendServer.raw(CmGameRoutes.common(0, "ok"));
    }

    private static Object phoneLogin(BackendRequest r) {
        String mobile = r.param("mobile");
        JsonObject codes = r.store().object("cmgameSmsCodes");
        if (mobile == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(r.param("code"))) {
            return BackendServer.raw(CmGameRoutes.common(6, "wrong code"));
        }
        codes.remove(mobile);
        JsonObject account = null;
        for (java.util.Map.Entry<String, JsonElement> entry : r.store().object("cmgameAccounts").entrySet()) {
            JsonObject candidate = entry.getValue().getAsJsonObject();
            if (candidate.has("mobile") && mobile.equals(candidate.get("mobile").getAsString())) {
                account = candidate;
            }
        }
        if (account == null) {
            account = CmGameRoutes.account(r);
            if (account == null) {
                return BackendServer.raw(CmGameRoutes.common(2, "unknown account"));
            }
            account.addProperty("mobile", mobile);
        }
        JsonObject reply = CmGameRoutes.common(0, "ok");
        JsonObject user = new JsonObject();
        user.add("token", account.get("token"));
        user.add("uid", account.get("uid"));
        user.add("restore_payload", account.get("restore_payload"));
        JsonObject masked = new JsonObject();
        masked.addProperty("masked_mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.add("mobile", masked);
        reply.add("user_info", user);
        return BackendServer.raw(reply);
    }

    /** The seed's popups still running (end_time not passed) and the scenes' popup ids among them. */
    private static Object popups(BackendRequest r) {
        JsonObject seed = r.store().object("cmgamePopups");
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement item : seed.getAsJsonArray("list")) {
            if (item.getAsJsonObject().get("end_time").getAsLong() >= now) {
                list.add(item);
                ids.add(item.getAsJsonObject().get("popups_id"));
            }
        }
        JsonArray scenes = new JsonArray();
        for (JsonElement scene : seed.getAsJsonArray("scenes")) {
            JsonObject copy = scene.getAsJsonObject().deepCopy();
            JsonArray kept = new JsonArray();
            for (JsonElement id : copy.getAsJsonArray("popups_ids")) {
                if (ids.contains(id)) {
                    kept.add(id);
                }
            }
            copy.add("popups_ids", kept);
            scenes.add(copy);
        }
        JsonObject reply = CmGameRoutes.common(0, "ok");
        reply.add("list", list);
        reply.add("scenes", scenes);
        return BackendServer.raw(reply);
    }
}
