// Stand-in for the backend's start-up endpoints: ad switch, categories, partitions, channel, union id, device report, server time, app upgrade, task config.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the splash and main screens ask for before any page: all answered from the store.
 */
final class CommonRoutes {

    private CommonRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/common/adSwitch", CommonRoutes::adSwitch);
        server.route("category/list", r -> expand(r.store(), r.store().list("categories"), "gameList"));
        server.route("home/partition", r -> expand(r.store(), r.store().list("partitions"), "gameAppInfos"));
        server.route("mobileInstallChannel/getChannelAndTime", CommonRoutes::channel);
        server.route("device/uid", CommonRoutes::unionId);
        server.route("device/system", CommonRoutes::deviceSystem);
        server.route("Time/GetServerTime", CommonRoutes::serverTime);
        server.route("game/appUpgrade/getNewestApk", r -> r.store().find("apks", "packName", r.param("packName")));
    }

    /** Copies of the items with their "games" id list replaced by the games, under field. */
    static JsonArray expand(Store store, JsonArray items, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.add(field, store.games(copy.has("games") ? copy.getAsJsonArray("games") : null));
            copy.remove("games");
            out.add(copy);
        }
        return out;
    }

    private static Object adSwitch(BackendRequest r) {
        JsonObject data = new JsonObject();
        JsonObject settings = r.store().object("settings");
        data.addProperty("youKeYingSwitch", settings.has("adSwitch") ? settings.get("adSwitch").getAsInt() : 0);
        return data;
    }

    /** The channel an install first reported (by android id), else the seed's channel, else the app's default. */
    private static Object channel(BackendRequest r) {
        JsonObject installs = r.store().object("installs");
        String device = r.param("androidId");
        String channel = device != null && installs.has(device) ? installs.get(device).getAsString() : null;
        if (channel == null) {
            JsonObject settings = r.store().object("settings");
            channel = settings.has("channel") ? settings.get("channel").getAsString() : r.param("defaultChannel");
            if (device != null && channel != null) installs.addProperty(device, channel);
        }
        JsonObject data = new JsonObject();
        data.addProperty("channel", channel);
        data.addProperty("firstLinkTime", System.currentTimeMillis() / 1000);
        return data;
    }

    /** device/uid: the device's union id by its ids, made on first sight. */
    private static Object unionId(BackendRequest r) {
        List<String> ids = AccountRoutes.deviceIds(r.param("androidId"), r.param("imei"), r.param("oaid"), r.param("imei2"));
        JsonObject reply = new JsonObject();
        if (ids.isEmpty()) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "no device id");
            return BackendServer.raw(reply);
        }
        String unionId = r.store().unionId(ids);
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        reply.add("data", r.store().device(unionId));
        return BackendServer.raw(reply);
    }

    /** device/system: keeps the reported system fields on the union id's device. */
    private static Object deviceSystem(BackendRequest r) {
        JsonObject device = r.store().device(r.param("unionId"));
        JsonObject reply = new JsonObject();
        if (device == null) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "unknown union id");
            return BackendServer.raw(reply);
        }
        for (String field : new String[]{"manufacture", "brand", "deviceModel", "sdkVersion", "systemVersion", "density", "resolution", "appVersion", "channel"}) {
            if (r.param(field) != null) device.addProperty(field, r.param(field));
        }
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        return BackendServer.raw(reply);
    }

    private static Object serverTime(BackendRequest r) {
        JsonObject detail = new JsonObject();
        detail.addProperty("dt", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("detail", detail);
        return BackendServer.raw(reply);
    }
}
