// Stand-in for the backend's category endpoints: a category's children and its games, paged, from the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Categories live in the store's "categories"; a recommend-type one (type 2) names its child
 * categories in "children", every category its games in "games".
 */
final class CategoryRoutes {

    private CategoryRoutes() {
    }

    static void register(BackendServer server) {
        server.route("category/children", r -> page(r, CommonRoutes.expand(r.store(), children(r.store(), category(r)), "gameList")));
        server.route("category/game/list", r -> page(r, r.store().games(category(r).getAsJsonArray("games"))));
    }

    /** The category that the request's categoryId names. */
    private static JsonObject category(BackendRequest r) {
        JsonObject category = r.store().find("categories", "id", String.valueOf(r.param("categoryId")));
        if (category == null) throw new BackendServer.Failure(404, "no such category");
        return category;
    }

    private static JsonArray children(Store store, JsonObject category) {
        JsonArray children = new JsonArray();
        if (category.has("children")) {
            for (JsonElement id : category.getAsJsonArray("children")) {
                JsonObject child = store.find("categories", "id", id.getAsString());
                if (child != null) children.add(child);
            }
        }
        return children;
    }

    /** The request's page (from 1) of limit items. */
    static JsonArray page(BackendRequest r, JsonArray items) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && i < from + limit; i++) {
            page.add(items.get(i));
        }
        return page;
    }
}
