// Stand-in for the backend's database: in-memory users and devices, catalogue data seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server's data. The seed file is one JSON object whose keys ("games", "categories",
 * "partitions", "columns", "goods", "tasks", "messages", "labels", "apks", "pages", "settings",
 * ...) each hold a list or object; "{host}" in it stands for the server's address, so image URLs
 * point at the server's placeholder images. Users, devices and tokens are made at run time.
 */
public final class Store {

    private final JsonObject seed;
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByDevice = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> devicesByUnionId = new ConcurrentHashMap<>();
    private final Map<String, String> unionIdsByDevice = new ConcurrentHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();

    Store(File seedFile, String host) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), "UTF-8");
        seed = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
    }

    /** The seed's list under key (a live copy: changes stay for this server's life); empty when absent. */
    public JsonArray list(String key) {
        if (!seed.has(key)) {
            seed.add(key, new JsonArray());
        }
        return seed.getAsJsonArray(key);
    }

    /** The seed's object under key (live); empty when absent. */
    public JsonObject object(String key) {
        if (!seed.has(key)) {
            seed.add(key, new JsonObject());
        }
        return seed.getAsJsonObject(key);
    }

    /** The first item of list(key) whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement item : list(key)) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** The games whose ids a list names, as full objects from "games", each with the detail type of its "gameDetails". */
    public JsonArray games(JsonArray ids) {
        JsonArray games = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject game = find("games", "id", id.getAsString());
                if (game != null) games.add(listed(game));
            }
        }
        return games;
    }

    /** A copy of a game of "games" as lists carry it, with the detail type of its "gameDetails". */
    public JsonObject listed(JsonObject game) {
        JsonObject copy = game.deepCopy();
        JsonObject details = object("gameDetails").getAsJsonObject(game.get("id").getAsString());
        if (details != null) copy.add("detailType", details.get("detailType"));
        return copy;
    }

    /** A page (agreement, rules) that the seed's "pages" holds under path, or null. */
    public String page(String path) {
        JsonObject pages = object("pages");
        return pages.has(path) ? pages.get(path).getAsString() : null;
    }

    public synchronized List<JsonObject> users() {
        return new ArrayList<>(users);
    }

    public JsonObject user(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /**
     * The user that any of the device ids (non-empty) belongs to, made as a guest when there is
     * none; every id is then bound to it. Returns the user's token.
     */
    public synchronized String signInDevice(List<String> deviceIds) {
        JsonObject user = null;
        for (String id : deviceIds) {
            if (user == null) user = usersByDevice.get(id);
        }
        if (user == null) {
            int id = nextUserId.getAndIncrement();
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("nickname", "游客" + id);
            user.addProperty("userType", 1);
            user.addProperty("status", 1);
            user.addProperty("coinTotal", 0);
            user.add("devices", new JsonArray());
            users.add(user);
        }
        for (String id : deviceIds) {
            if (usersByDevice.put(id, user) == null) user.getAsJsonArray("devices").add(id);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    public void signOut(String token) {
        usersByToken.remove(token);
    }

    /** The user with this phone number, or null. */
    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject user : users) {
            if (user.has("phone") && phone.equals(user.get("phone").getAsString())) return user;
        }
        return null;
    }

    /** The first user whose field equals value, or null. */
    public synchronized JsonObject userWith(String field, String value) {
        for (JsonObject user : users) {
            if (user.has(field) && !user.get(field).isJsonNull() && user.get(field).getAsString().equals(value)) return user;
        }
        return null;
    }

    /** Binds a phone to a user (the given guest, or a new user), and a new token to it. */
    public synchronized String signInPhone(String phone, JsonObject guest) {
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = guest != null ? guest : usersByToken.get(signInDevice(new ArrayList<>()));
            user.addProperty("phone", phone);
            user.addProperty("userType", 2);
        }
        return signIn(user);
    }

    /** Sets a user's password, kept only as a salted SHA-256 hash. */
    public void setPassword(JsonObject user, String password) {
        String salt = UUID.randomUUID().toString();
        user.addProperty("salt", salt);
        user.addProperty("passwordHash", hash(salt, password));
    }

    public boolean passwordMatches(JsonObject user, String password) {
        return user.has("passwordHash") && user.get("passwordHash").getAsString().equals(hash(user.get("salt").getAsString(), password));
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new token for a user. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    /** A new guest for the device ids, which are bound to it from now on (after a log out). Returns its token. */
    public synchronized String signInNewGuest(List<String> deviceIds) {
        usersByDevice.keySet().removeAll(deviceIds);
        return signInDevice(deviceIds);
    }

    /** The union id of a device, given by its ids; a new one when none of them is known. */
    public synchronized String unionId(List<String> deviceIds) {
        String unionId = null;
        for (String id : deviceIds) {
            if (unionId == null) unionId = unionIdsByDevice.get(id);
        }
        if (unionId == null) {
            unionId = "U" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            JsonObject device = new JsonObject();
            device.addProperty("unionId", unionId);
            device.addProperty("firstLinkTime", System.currentTimeMillis() / 1000);
            devicesByUnionId.put(unionId, device);
        }
        for (String id : deviceIds) {
            unionIdsByDevice.put(id, unionId);
        }
        return unionId;
    }

    /** What the server knows of a device by its union id (unionId, firstLinkTime, reported system fields), or null. */
    public JsonObject device(String unionId) {
        return unionId == null ? null : devicesByUnionId.get(unionId);
    }

    /** The device ids that a union id was given for. */
    public synchronized List<String> deviceIds(String unionId) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> entry : unionIdsByDevice.entrySet()) {
            if (entry.getValue().equals(unionId)) ids.add(entry.getKey());
        }
        return ids;
    }
}
