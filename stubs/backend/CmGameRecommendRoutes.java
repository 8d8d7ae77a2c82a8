// Stand-in for the H5 game SDK's recommendation server: games related to the last played one (or to a scene).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * related_games answers up to "count" of the seed's "cmgame" games as {game_id}: without the last
 * played game (scene_params.last_played_game), those sharing a type tag with it first, then the
 * rest in seed order.
 */
final class CmGameRecommendRoutes {

    private CmGameRecommendRoutes() {
    }

    static void register(BackendServer server) {
        server.route("xyx-personalize/recommend/related_games", CmGameRecommendRoutes::relatedGames);
    }

    private static Object relatedGames(BackendRequest r) {
        JsonObject json = r.json();
        int count = json.has("count") ? json.get("count").getAsInt() : 8;
        String last = json.has("scene_params") && json.getAsJsonObject("scene_params").has("last_played_game")
                ? json.getAsJsonObject("scene_params").get("last_played_game").getAsString() : null;
        JsonArray games = r.store().object("cmgame").getAsJsonArray("games");
        JsonArray lastTags = new JsonArray();
        for (JsonElement game : games) {
            if (game.getAsJsonObject().get("game_id").getAsString().equals(last)) {
                lastTags = game.getAsJsonObject().getAsJsonArray("type_tag");
            }
        }
        List<String> near = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        for (JsonElement game : games) {
            String id = game.getAsJsonObject().get("game_id").getAsString();
            if (id.equals(last)) {
                continue;
            }
            boolean shared = false;
            for (JsonElement tag : game.getAsJsonObject().getAsJsonArray("type_tag")) {
                shared |= lastTags.contains(tag);
            }
            (shared ? near : rest).add(id);
        }
        near.addAll(rest);
        JsonArray data = new JsonArray();
        for (String id : near.subList(0, Math.min(count, near.size()))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("game_id", id);
            data.add(bean);
        }
        JsonObject common = new JsonObject();
        common.addProperty("ret", 0);
        common.addProperty("msg", "ok");
        JsonObject reply = new JsonObject();
        reply.add("resp_common", common);
        reply.add("data", data);
        return BackendServer.raw(reply);
    }
}
