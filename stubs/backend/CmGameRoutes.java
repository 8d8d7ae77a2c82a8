// Stand-in for the H5 game SDK's game server (and the app's play-time endpoint that the game screen leads to): SDK accounts and game tokens, layouts and games, game pages, cloud config, config support, ad config, play-time reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SDK's data is the seed's "cmgame" object: its games (the SDK's GameInfo fields), the card
 * layouts of each scene, cloud config entries, the H5 pay page and the ad config by channel. SDK
 * accounts (guest logins, by token under "cmgameAccounts") with their game tokens, and play-time
 * reports ("cmgamePlayReports") are kept in the store.
 */
final class CmGameRoutes {

    /** Game tokens last this long (seconds). */
    private static final long GAME_TOKEN_SECONDS = 24 * 3600;

    private static final AtomicLong NEXT_UID = new AtomicLong(70001);

    private CmGameRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject cmgame = server.store().object("cmgame");
        // each game's H5 page, a plain page at the path of its url
        for (JsonElement game : server.store().object("cmgame").getAsJsonArray("games")) {
            JsonObject info = game.getAsJsonObject();
            String url = info.getAsJsonObject("h5_game").get("h5_game_url").getAsString();
            server.store().object("pages").addProperty(URI.create(url).getPath().substring(1),
                    "<html><head><title>" + info.get("name").getAsString() + "</title></head><body><h3>"
                            + info.get("name").getAsString() + "</h3><p>" + info.get("slogan").getAsString() + "</p></body></html>");
        }
        server.store().object("pages").addProperty(URI.create(cmgame.get("h5payUrl").getAsString()).getPath().substring(1),
                "<html><body><h3>支付</h3></body></html>");

        server.route("account/guest_login", CmGameRoutes::guestLogin);
        server.route("account/auth_login", r -> login(account(r)));
        server.route("account/refresh_token", CmGameRoutes::refreshToken);
        server.route("account/game_token", CmGameRoutes::gameToken);
        server.route("operate/layout/config", CmGameRoutes::layout);
        server.route("operate/layout/games", CmGameRoutes::games);
        server.route("operate/layout/config/part", CmGameRoutes::layoutPart);
        server.route("cloudconfig/get", r -> {
            JsonObject reply = new JsonObject();
            reply.add("data", r.store().object("cmgame").getAsJsonArray("cloudConfig"));
            return BackendServer.raw(reply);
        });
        server.route("xyx_sdk/config/support", r -> {
            JsonObject reply = common(0, "ok");
            reply.addProperty("h5pay_url", r.store().object("cmgame").get("h5payUrl").getAsString());
            return BackendServer.raw(reply);
        });
        for (Map.Entry<String, JsonElement> config : cmgame.getAsJsonObject("adConfig").entrySet()) {
            server.route("gamesdk/" + config.getKey() + "/cmgamesdk_ad_config.json", r -> BackendServer.raw(config.getValue()));
        }
        server.route("xyxjili/gamedata/report", CmGameRoutes::playTimeReport);
        server.route("xyx_sdk/report", r -> {
            r.store().list("cmgameReports").add(r.json());
            return BackendServer.raw(common(0, "ok"));
        });
        server.route("mypage/gameDuration/report", CmGameRoutes::gameDuration);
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

    /** A new guest account of the app that the X-App-Id header names. */
    private static Object guestLogin(BackendRequest r) {
        if (r.header("X-App-Id") == null || r.header("X-App-Id").isEmpty()) {
            return BackendServer.raw(common(1, "no app id"));
        }
        JsonObject account = new JsonObject();
        account.addProperty("uid", NEXT_UID.getAndIncrement());
        account.addProperty("app_id", r.header("X-App-Id"));
        account.addProperty("token", UUID.randomUUID().toString());
        account.addProperty("restore_payload", "rp-" + UUID.randomUUID());
        r.store().object("cmgameAccounts").add(account.get("token").getAsString(), account);
        return login(account);
    }

    /** The account whose token the request carries (X-Token header, or the body's token), or null. */
    static JsonObject account(BackendRequest r) {
        String token = r.header("X-Token") != null ? r.header("X-Token") : r.param("token");
        JsonObject accounts = r.store().object("cmgameAccounts");
        return token != null && accounts.has(token) ? accounts.getAsJsonObject(token) : null;
    }

    private static Object login(JsonObject account) {
        if (account == null) {
            return BackendServer.raw(common(2, "unknown account"));
        }
        JsonObject reply = common(0, "ok");
        JsonObject user = new JsonObject();
        user.add("token", account.get("token"));
        user.add("uid", account.get("uid"));
        user.add("restore_payload", account.get("restore_payload"));
        reply.add("user_info", user);
        return BackendServer.raw(reply);
    }

    /** A new token for the account; the old one stops working. */
    private static Object refreshToken(BackendRequest r) {
        JsonObject account = account(r);
        if (account == null) {
            return BackendServer.raw(common(2, "unknown account"));
        }
        JsonObject accounts = r.store().object("cmgameAccounts");
        accounts.remove(account.get("token").getAsString());
        account.addProperty("token", UUID.randomUUID().toString());
        accounts.add(account.get("token").getAsString(), account);
        JsonObject reply = common(0, "ok");
        reply.add("refresh_token", account.get("token"));
        reply.add("restore_payload", account.get("restore_payload"));
        return BackendServer.raw(reply);
    }

    /** A game token for each channel asked (channel_id), kept on the account: {code, msg, data: {channel: {game_token, expire_time}}}. */
    private static Object gameToken(BackendRequest r) {
        JsonObject account = account(r);
        JsonObject reply = new JsonObject();
        if (account == null) {
            reply.addProperty("code", 401);
            reply.addProperty("msg", "invalid token");
            return BackendServer.raw(reply);
        }
        JsonObject data = new JsonObject();
        JsonArray channels = r.json().has("channel_id") ? r.json().getAsJsonArray("channel_id") : new JsonArray();
        for (JsonElement channel : channels) {
            JsonObject token = new JsonObject();
            token.addProperty("game_token", "gt-" + UUID.randomUUID());
            token.addProperty("expire_time", System.currentTimeMillis() / 1000 + GAME_TOKEN_SECONDS);
            data.add(channel.getAsString(), token);
        }
        account.add("game_tokens", data);
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return BackendServer.raw(reply);
    }

    /** The cards of the scene whose views the client asked for, and the games they show. */
    private static Object layout(BackendRequest r) {
        JsonObject cmgame = r.store().object("cmgame");
        String scene = r.param("scene_id");
        JsonObject layouts = cmgame.getAsJsonObject("layouts");
        if (scene == null || !layouts.has(scene)) {
            return BackendServer.raw(common(3, "unknown scene " + scene));
        }
        Set<String> views = new HashSet<>();
        if (r.json().has("views")) {
            for (JsonElement view : r.json().getAsJsonArray("views")) {
                views.add(view.getAsJsonObject().get("view").getAsString());
            }
        }
        JsonArray layout = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement card : layouts.getAsJsonArray(scene)) {
            if (views.contains(card.getAsJsonObject().get("view").getAsString())) {
                layout.add(card);
                gameIds(card, ids);
            }
        }
        JsonObject reply = common(0, "ok");
        reply.getAsJsonObject("resp_common").addProperty("payload", scene + ":" + cmgame.get("orderVersion").getAsInt());
        reply.add("layout", layout);
        reply.add("data", wrapped(cmgame, ids));
        reply.add("order_version", cmgame.get("orderVersion"));
        return BackendServer.raw(reply);
    }

    /** Adds the game ids a card shows: the plain entries of its desc's data, and those of the cards in it (a tab's cards). */
    private static void gameIds(JsonElement card, JsonArray ids) {
        JsonElement desc = card.getAsJsonObject().get("desc");
        if (desc == null || !desc.isJsonObject() || !desc.getAsJsonObject().has("data")
                || !desc.getAsJsonObject().get("data").isJsonArray()) {
            return;
        }
        for (JsonElement item : desc.getAsJsonObject().getAsJsonArray("data")) {
            if (item.isJsonPrimitive() && !ids.contains(item)) {
                ids.add(item);
            } else if (item.isJsonObject() && item.getAsJsonObject().has("view")) {
                gameIds(item, ids);
            }
        }
    }

    /**
     * The asked cards of the scene again, each with the next page of the catalogue's games: the
     * request's cursor is the offset of the page shown, the answer's the offset of the next one
     * (as many games as the card shows, wrapping round).
     */
    private static Object layoutPart(BackendRequest r) {
        JsonObject cmgame = r.store().object("cmgame");
        String scene = r.param("scene_id");
        JsonObject layouts = cmgame.getAsJsonObject("layouts");
        if (scene == null || !layouts.has(scene) || !r.json().has("views")) {
            return BackendServer.raw(common(3, "unknown scene " + scene));
        }
        JsonArray games = cmgame.getAsJsonArray("games");
        JsonArray layout = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement asked : r.json().getAsJsonArray("views")) {
            JsonObject view = asked.getAsJsonObject();
            for (JsonElement card : layouts.getAsJsonArray(scene)) {
                if (!card.getAsJsonObject().get("id").getAsString().equals(view.get("id").getAsString())) {
                    continue;
                }
                JsonObject part = card.getAsJsonObject().deepCopy();
                JsonObject desc = part.getAsJsonObject("desc");
                int size = desc.getAsJsonArray("data").size();
                int cursor = 0;
                try {
                    cursor = Integer.parseInt(view.getAsJsonObject("extend").get("cursor").getAsString());
                } catch (RuntimeException ignored) {
                    // no cursor yet: the first page is shown
                }
                int next = (cursor + size) % games.size();
                JsonArray page = new JsonArray();
                for (int i = 0; i < size; i++) {
                    page.add(games.get((next + i) % games.size()).getAsJsonObject().get("game_id"));
                }
                desc.add("data", page);
                desc.addProperty("cursor", String.valueOf(next));
                layout.add(part);
                gameIds(part, ids);
            }
        }
        JsonObject reply = common(0, "ok");
        reply.add("layout", layout);
        reply.add("data", wrapped(cmgame, ids));
        reply.add("order_version", cmgame.get("orderVersion"));
        return BackendServer.raw(reply);
    }

    /** The games of game_ids, each as {info: game}; ids not known are left out. */
    private static Object games(BackendRequest r) {
        JsonObject cmgame = r.store().object("cmgame");
        JsonObject reply = common(0, "ok");
        reply.add("data", wrapped(cmgame, r.json().has("game_ids") ? r.json().getAsJsonArray("game_ids") : new JsonArray()));
        reply.add("order_version", cmgame.get("orderVersion"));
        return BackendServer.raw(reply);
    }

    private static JsonArray wrapped(JsonObject cmgame, JsonArray ids) {
        JsonArray data = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement game : cmgame.getAsJsonArray("games")) {
                if (game.getAsJsonObject().get("game_id").getAsString().equals(id.getAsString())) {
                    JsonObject wrapper = new JsonObject();
                    wrapper.add("info", game);
                    data.add(wrapper);
                }
            }
        }
        return data;
    }

    /** Keeps the report (the sender's uid, game_id, game_data) in the store's "cmgamePlayReports". */
    private static Object playTimeReport(BackendRequest r) {
        JsonObject json = r.json();
        if (!json.has("game_id") || !json.has("game_data") || !json.get("game_data").isJsonObject()) {
            return BackendServer.raw(common(4, "game_id and game_data wanted"));
        }
        JsonObject report = new JsonObject();
        report.add("uid", json.has("common") ? json.getAsJsonObject("common").get("uid") : null);
        report.add("game_id", json.get("game_id"));
        report.add("game_data", json.get("game_data"));
        r.store().list("cmgamePlayReports").add(report);
        return BackendServer.raw(common(0, "ok"));
    }

    /** Adds the reported seconds ("time") to the signed-in user's play time. */
    private static Object gameDuration(BackendRequest r) {
        JsonObject user = r.user();
        int seconds = r.intParam("time", -1);
        if (seconds < 0) {
            throw new BackendServer.Failure(400, "time wanted");
        }
        long total = AccountRoutes.playTime(user) + seconds;
        user.addProperty("gameDuration", total);
        return null;
    }

}
