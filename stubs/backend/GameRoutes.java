// Stands in for the app's server for game detail, apk and video files, played games, updates, recommend columns and install reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Game detail merges a game with its "gameDetails" entry (screenshots, colours, detail type, apk
 * size). What the user did is kept on the user: "gamesSeen" (game id -> the version they last got,
 * from played records and install reports; a removed package drops it) and "played" (ids, newest
 * first). Files under apk/ and video/ are made of bytes, sent slowly enough to show progress, with
 * HTTP Range support.
 */
public final class GameRoutes {

    /** Bytes of a file that names no size in "gameDetails". */
    public static final int DEFAULT_FILE_SIZE = 96 * 1024;
    static final int CHUNK = 8 * 1024;
    static final long CHUNK_DELAY_MS = 100;

    private GameRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/gameApp/gameDetail", r -> {
            JsonObject game = game(r.store(), r.json().has("gameId") ? r.json().get("gameId").getAsString() : r.param("gameId"));
            if (game == null) {
                throw new BackendServer.Failure(404, "no such game");
            }
            return game;
        });
        server.route("game/gameApp/gamePlayedRecord", r -> {
            JsonObject game = game(r.store(), r.param("gameId"));
            if (game == null) {
                throw new BackendServer.Failure(404, "no such game");
            }
            synchronized (r.user()) {
                JsonArray played = array(r.user(), "played");
                played.remove(game.get("id"));
                JsonArray newest = new JsonArray();
                newest.add(game.get("id"));
                newest.addAll(played);
                r.user().add("played", newest);
                seen(r.user()).add(game.get("id").getAsString(), game.get("gameVersion"));
            }
            return null;
        });
        server.route("game/gameApp/havePlayed", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : array(r.user(), "played")) {
                JsonObject game = game(r.store(), id.getAsString());
                if (game != null) out.add(game);
            }
            return out;
        });
        server.route("game/statistics/DownInstallStatistics", r -> {
            JsonObject game = game(r.store(), r.json().has("gameId") ? r.json().get("gameId").getAsString() : null);
            if (game == null) {
                throw new BackendServer.Failure(404, "no such game");
            }
            synchronized (r.user()) {
                if (!seen(r.user()).has(game.get("id").getAsString())) {
                    seen(r.user()).add(game.get("id").getAsString(), game.get("gameVersion"));
                }
            }
            return "success";
        });
        server.route("game/gameApp/delete", r -> {
            JsonObject game = r.store().find("games", "gamePackageName", r.param("gamePackageName"));
            if (game != null) {
                synchronized (r.user()) {
                    seen(r.user()).remove(game.get("id").getAsString());
                }
            }
            return "success";
        });
        server.route("game/user/latestgameList", r -> {
            JsonArray out = new JsonArray();
            for (String id : seen(r.user()).keySet()) {
                JsonObject game = game(r.store(), id);
                if (game != null && !game.get("gameVersion").equals(seen(r.user()).get(id))) out.add(game);
            }
            return out;
        });
        server.route("game/user/gameList/v2", r -> {
            int location = r.json().has("locationTypeId") ? r.json().get("locationTypeId").getAsInt() : 0;
            JsonArray columns = new JsonArray();
            for (JsonElement item : r.store().list("userColumns")) {
                JsonObject spec = item.getAsJsonObject();
                JsonObject column = r.store().find("columns", "columnId", spec.get("columnId").getAsString());
                if (spec.get("locationTypeId").getAsInt() != location || column == null) continue;
                JsonObject out = spec.deepCopy();
                out.add("columnName", column.get("columnName"));
                JsonArray games = new JsonArray();
                for (JsonElement id : column.getAsJsonArray("games")) {
                    JsonObject game = game(r.store(), id.getAsString());
                    if (game != null) games.add(game);
                }
                out.add("gameAppInfos", games);
                columns.add(out);
            }
            JsonObject home = new JsonObject();
            home.add("orderColumns", columns);
            return home;
        });
    }

    /** A game with its "gameDetails" fields, or null. */
    static JsonObject game(Store store, String id) {
        JsonObject game = id == null ? null : store.find("games", "id", id);
        if (game == null) {
            return null;
        }
        JsonObject out = game.deepCopy();
        JsonObject details = store.object("gameDetails");
        if (details.has(id)) {
            for (String key : details.getAsJsonObject(id).keySet()) {
                out.add(key, details.getAsJsonObject(id).get(key));
            }
        }
        return out;
    }

    private static JsonArray array(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    private static JsonObject seen(JsonObject user) {
        if (!user.has("gamesSeen")) user.add("gamesSeen", new JsonObject());
        return user.getAsJsonObject("gamesSeen");
    }

    /**
     * Serves apk/NAME and video/NAME: the file's size comes from the game (or app version) whose
     * url ends with the path ("fileSize" in its details), else DEFAULT_FILE_SIZE; each byte is a
     * function of its offset, so a resumed file equals a whole one. A "Range: bytes=N-" request
     * gets 206 from N, or 416 past the end.
     */
    static void file(HttpExchange exchange, Store store, String path) throws IOException {
        int size = DEFAULT_FILE_SIZE;
        JsonObject details = store.object("gameDetails");
        for (String id : details.keySet()) {
            JsonObject game = store.find("games", "id", id);
            if (game != null && details.getAsJsonObject(id).has("fileSize")
                    && game.get("gameDownloadUrl").getAsString().endsWith("/" + path)) {
                size = details.getAsJsonObject(id).get("fileSize").getAsInt();
            }
        }
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (start >= size) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (size - 1) + "/" + size);
        }
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("video/") ? "video/mp4" : "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(range != null ? 206 : 200, size - start);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[CHUNK];
            for (long pos = start; pos < size; ) {
                int n = (int) Math.min(CHUNK, size - pos);
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((pos + i) * 31 % 251);
                out.write(chunk, 0, n);
                out.flush();
                pos += n;
                Thread.sleep(CHUNK_DELAY_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client went away (a paused download)
        }
    }
}
