// Stand-in for the backend's search endpoints: game search by name, the columns a page shows by location, the "my page" recommendation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Searches "games" and "littleGames" (H5 little games, with their smallGameId); the columns of each
 * location (4: the search page) are in "userGameLists", the recommendation in "myPageRecommend".
 */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/gameApp/keySearchV2", SearchRoutes::search);
        server.route("game/user/gameList/v2", SearchRoutes::userGameList);
        server.route("mypage/recommend", SearchRoutes::myPageRecommend);
    }

    /** Games and little games whose name holds gameName, case-insensitive. */
    private static Object search(BackendRequest r) {
        String key = String.valueOf(r.param("gameName")).toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (String list : new String[]{"games", "littleGames"}) {
            for (JsonElement game : r.store().list(list)) {
                if (game.getAsJsonObject().get("gameName").getAsString().toLowerCase(Locale.ROOT).contains(key)) found.add(game);
            }
        }
        return found;
    }

    /** HomeInfo with the columns of the body's locationTypeId, their games filled in. */
    private static Object userGameList(BackendRequest r) {
        JsonObject lists = r.store().object("userGameLists");
        String key = String.valueOf(r.param("locationTypeId"));
        JsonObject home = new JsonObject();
        home.add("orderColumns", CommonRoutes.expand(r.store(), lists.has(key) ? lists.getAsJsonArray(key) : new JsonArray(), "gameAppInfos"));
        return home;
    }

    /** The recommended column with its first limit little games. */
    private static Object myPageRecommend(BackendRequest r) {
        JsonObject column = r.store().object("myPageRecommend").deepCopy();
        JsonArray games = new JsonArray();
        int limit = r.intParam("limit", 5);
        JsonArray ids = column.has("games") ? column.getAsJsonArray("games") : new JsonArray();
        for (int i = 0; i < ids.size() && games.size() < limit; i++) {
            JsonObject game = r.store().find("littleGames", "id", ids.get(i).getAsString());
            if (game != null) games.add(game);
        }
        column.remove("games");
        column.add("gameAppInfos", games);
        return column;
    }
}
