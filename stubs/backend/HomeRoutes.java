// Stand-in for the backend's home endpoints: the instant-play feed (home/playfast), a partition's game list and a column's game list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home feed is "playfast" in the store: the negative-one-screen card and the ids of its columns,
 * each column in "columns". Lists page by page and limit (page from 1).
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("home/playfast", HomeRoutes::playFast);
        server.route("home/partition/list", r -> page(r, gamesOf(r.store(), "partitions", r.param("columnId"))));
        server.route("game/gameApp/columnByPage", r -> page(r, gamesOf(r.store(), "columns", r.param("columnId"))));
    }

    /** One page of columns, each with at most gameLimit games; the negative-one screen comes with page 1. */
    private static Object playFast(BackendRequest r) {
        Store store = r.store();
        JsonObject feed = store.object("playfast");
        JsonArray columns = new JsonArray();
        if (feed.has("columns")) {
            for (JsonElement id : feed.getAsJsonArray("columns")) {
                JsonObject column = store.find("columns", "columnId", id.getAsString());
                if (column != null) columns.add(column);
            }
        }
        int gameLimit = r.intParam("gameLimit", Integer.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (JsonElement column : slice(columns, r.intParam("page", 1), r.intParam("limit", 10))) {
            JsonObject copy = column.getAsJsonObject().deepCopy();
            copy.remove("games");
            copy.add("gameAppInfos", slice(gamesOf(store, "columns", copy.get("columnId").getAsString()), 1, gameLimit));
            list.add(copy);
        }
        JsonObject data = new JsonObject();
        if (r.intParam("page", 1) == 1 && feed.has("negativeOneScreen")) {
            JsonObject screen = feed.getAsJsonObject("negativeOneScreen").deepCopy();
            if (screen.has("smallGame")) {
                JsonArray ids = new JsonArray();
                ids.add(screen.get("smallGame"));
                JsonArray games = store.games(ids);
                screen.add("smallGame", games.size() > 0 ? games.get(0) : null);
            }
            data.add("negativeOneScreen", screen);
        }
        data.add("columnList", list);
        return data;
    }

    /** The games of the item of list key whose columnId is id; unknown ids fail as the server does. */
    private static JsonArray gamesOf(Store store, String key, String id) {
        JsonObject item = id == null ? null : store.find(key, "columnId", id);
        if (item == null) {
            throw new BackendServer.Failure(404, "no such column");
        }
        return store.games(item.has("games") ? item.getAsJsonArray("games") : null);
    }

    private static JsonArray page(BackendRequest r, JsonArray items) {
        return slice(items, r.intParam("page", 1), r.intParam("limit", 10));
    }

    private static JsonArray slice(JsonArray items, int page, int limit) {
        JsonArray out = new JsonArray();
        long from = (long) Math.max(page - 1, 0) * Math.max(limit, 0);
        for (long i = from; i < items.size() && i < from + limit; i++) {
            out.add(items.get((int) i));
        }
        return out;
    }
}
