// Stand-in for the H5 game SDK's server, its phone login and operation popups.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Phone login: a code is sent (kept in the store's "cmgameSmsCodes" by number, where a test reads
 * it as a person reads the text message) and number plus code sign in the account that has the
 * number, or give the number to the guest account of the request's token.
 */
final class CmGameOpsRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CmGameOpsRoutes() {
    }

    static void register(BackendServer server) {
        server.route("account/send_code", CmGameOpsRoutes::sendCode);
        server.route("account/phone_login", CmGameOpsRoutes::phoneLogin);
    }

    private static Object sendCode(BackendRequest r) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return BackendServer.raw(common(5, "bad mobile"));
        }
        r.store().object("cmgameSmsCodes").addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return BackendServer.raw(common(0, "ok"));
    }

    private static Object phoneLogin(BackendRequest r) {
        String mobile = r.param("mobile");
        JsonObject codes = r.store().object("cmgameSmsCodes");
        if (mobile == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(r.param("code"))) {
            return BackendServer.raw(common(6, "wrong code"));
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
                return BackendServer.raw(common(2, "unknown account"));
            }
            account.addProperty("mobile", mobile);
        }
        JsonObject reply = common(0, "ok");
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

    /** The SDK's answer head: resp_common {ret, msg}. */
    static JsonObject common(int ret, String msg) {
        JsonObject common = new JsonObject();
        common.addProperty("ret", ret);
        common.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("resp_common", common);
        return reply;
    }
}
