// Stand-in for the backend's search endpoint: game search by name.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Locale;

/**
 * Searches "games" and "littleGames" (H5 little games, with their smallGameId); the columns of the
 * search page (location 4) are served by GameRoutes from "userColumns".
 */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/gameApp/keySearchV2", SearchRoutes::search);
    }

    /** Games and little games whose name holds gameName, case-insensitive. */
    private static Object search(BackendRequest r) {
        String key = String.valueOf(r.param("gameName")).toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (String list : new String[]{"games", "littleGames"}) {
            for (JsonElement game : r.store().list(list)) {
                if (game.getAsJsonObject().get("gameName").getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add("games".equals(list) ? r.store().listed(game.getAsJsonObject()) : game);
                }
            }
        }
        return found;
    }
}
