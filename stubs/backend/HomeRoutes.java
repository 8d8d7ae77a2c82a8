// Stand-in for the app server's instant-play home feed (home/playfast): the seed's home columns, a page at a time.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The home feed is the seed's "homeColumns" (each a PartitionBean with a "games" id list), paged by
 * page and limit (columns a page).
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("home/playfast", HomeRoutes::playFast);
    }

    private static Object playFast(BackendRequest r) {
        int page = Math.max(r.intParam("page", 1), 1);
        int limit = Math.max(r.intParam("limit", 6), 1);
        JsonArray columns = r.store().list("homeColumns");
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(columns.size(), page * limit); i++) {
            slice.add(columns.get(i));
        }
        JsonObject home = new JsonObject();
        home.add("columnList", CommonRoutes.expand(r.store(), slice, "gameAppInfos"));
        return home;
    }
}
