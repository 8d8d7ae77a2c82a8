// Stand-in for the H5 game SDK's recommendation server: the games related to the one last played, from the seed's "cmgame" games.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CmGameRelatedRoutes {

    private CmGameRelatedRoutes() {
    }

    static void register(BackendServer server) {
        server.route("xyx-personalize/recommend/related_games", CmGameRelatedRoutes::relatedGames);
    }

    /**
     * Up to "count" games other than scene_params.last_played_game: those sharing one of its type
     * tags first, then the rest in the seed's order; each as {game_id}.
     */
    private static Object relatedGames(BackendRequest r) {
        JsonObject body = r.json();
        String last = body.has("scene_params") && body.getAsJsonObject("scene_params").has("last_played_game")
                ? body.getAsJsonObject("scene_params").get("last_played_game").getAsString() : null;
        int count = body.has("count") ? body.get("count").getAsInt() : 8;
        JsonArray games = r.store().object("cmgame").getAsJsonArray("games");
        JsonArray tags = new JsonArray();
        for (JsonElement game : games) {
            if (game.getAsJsonObject().get("game_id").getAsString().equals(last)) {
                tags = game.getAsJsonObject().getAsJsonArray("type_tag");
            }
        }
        List<String> same = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (JsonElement game : games) {
            String id = game.getAsJsonObject().get("game_id").getAsString();
            if (id.equals(last)) {
                continue;
            }
            boolean shared = false;
            for (JsonElement tag : game.getAsJsonObject().getAsJsonArray("type_tag")) {
                shared |= tags.contains(tag);
            }
            (shared ? same : others).add(id);
        }
        same.addAll(others);
        JsonArray data = new JsonArray();
        for (String id : same.subList(0, Math.min(count, same.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("game_id", id);
            data.add(item);
        }
        JsonObject reply = CmGameRoutes.common(0, "ok");
        reply.add("data", data);
        return BackendServer.raw(reply);
    }
}
