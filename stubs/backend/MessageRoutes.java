// Stand-in for the app's message server: the message centre (list by type, read state, all read) and the home pop-ups with their answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Messages come from the seed's "messages" (id, messageType, messageTitle, messageContent,
 * messageOption, isPopup, popupFrequency, createTime), the same for every user; each user's read
 * state, chosen option and pop-up count live in the store's "messageState" under the user id.
 * A message pops up (isPopup 1) while it is unread and its popupFrequency allows: -1 never, 0 at
 * every start, n at most n times.
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/message/messageList", r -> noticeList(r.store(), state(r)));
        server.route("game/message/oneClickAllRead", r -> {
            JsonObject state = state(r);
            for (JsonElement message : r.store().list("messages")) {
                of(state, message.getAsJsonObject()).addProperty("status", 1);
            }
            return noticeList(r.store(), state);
        });
        server.route("game/message/messageListByType", MessageRoutes::byType);
        server.route("game/message/labelOption", MessageRoutes::labelOption);
        server.route("game/message/homeMessage", r -> homeMessages(r.store(), state(r), true));
    }

    /** One entry a message type (in the seed's order), its messages newest first and its unread count. */
    private static JsonArray noticeList(Store store, JsonObject state) {
        JsonArray notices = new JsonArray();
        for (JsonElement item : store.list("messages")) {
            JsonObject message = item.getAsJsonObject();
            int type = message.get("messageType").getAsInt();
            JsonObject notice = null;
            for (JsonElement n : notices) {
                if (n.getAsJsonObject().get("messageType").getAsInt() == type) notice = n.getAsJsonObject();
            }
            if (notice == null) {
                notice = new JsonObject();
                notice.addProperty("messageType", type);
                notice.addProperty("unreadCount", 0);
                notice.add("typeList", new JsonArray());
                notices.add(notice);
            }
            JsonObject entry = entry(state, message);
            insertNewestFirst(notice.getAsJsonArray("typeList"), entry);
            if (entry.get("status").getAsInt() == 0) {
                notice.addProperty("unreadCount", notice.get("unreadCount").getAsInt() + 1);
            }
        }
        return notices;
    }

    /** A type's messages, which are read from then on. */
    private static Object byType(BackendRequest r) {
        String type = r.param("messageType");
        if (type == null) throw new BackendServer.Failure(400, "no messageType");
        JsonObject state = state(r);
        JsonArray list = new JsonArray();
        for (JsonElement item : r.store().list("messages")) {
            JsonObject message = item.getAsJsonObject();
            if (message.get("messageType").getAsString().equals(type)) {
                of(state, message).addProperty("status", 1);
                insertNewestFirst(list, entry(state, message));
            }
        }
        return list;
    }

    /** An answer to a message (an empty label closes it unanswered); answers the home messages. */
    private static Object labelOption(BackendRequest r) {
        JsonObject state = state(r);
        JsonObject message = r.store().find("messages", "id", String.valueOf(r.param("messageId")));
        if (message == null) throw new BackendServer.Failure(404, "no such message");
        String label = r.param("label") == null ? "" : r.param("label");
        String options = message.has("messageOption") ? message.get("messageOption").getAsString() : "";
        if (!label.isEmpty() && !("," + options + ",").contains("," + label + ",")) {
            throw new BackendServer.Failure(400, "not an option of this message");
        }
        JsonObject mine = of(state, message);
        mine.addProperty("status", 1);
        if (!label.isEmpty()) mine.addProperty("selectedOption", label);
        return homeMessages(r.store(), state, false);
    }

    /** The messages as home messages; counts a pop-up as shown when shown is true. */
    private static JsonArray homeMessages(Store store, JsonObject state, boolean shown) {
        JsonArray list = new JsonArray();
        for (JsonElement item : store.list("messages")) {
            JsonObject message = item.getAsJsonObject();
            JsonObject mine = of(state, message);
            int frequency = message.get("popupFrequency").getAsInt();
            int times = mine.has("popups") ? mine.get("popups").getAsInt() : 0;
            boolean pops = message.get("isPopup").getAsInt() == 1 && status(mine) == 0
                    && (frequency == 0 || times < frequency);
            if (pops && shown) mine.addProperty("popups", times + 1);
            JsonObject home = new JsonObject();
            home.add("id", message.get("id"));
            home.addProperty("status", status(mine));
            home.addProperty("isPopup", pops ? 1 : 0);
            home.addProperty("popupFrequency", frequency);
            home.add("messageContent", message.get("messageContent"));
            home.add("messageOption", message.get("messageOption"));
            list.add(home);
        }
        return list;
    }

    /** A message as the user sees it: the seed's fields, its status and the option chosen. */
    private static JsonObject entry(JsonObject state, JsonObject message) {
        JsonObject entry = message.deepCopy();
        JsonObject mine = of(state, message);
        entry.addProperty("status", status(mine));
        entry.add("selectedOption", mine.get("selectedOption"));
        entry.addProperty("isPopup", message.get("isPopup").getAsString());
        entry.addProperty("popupFrequency", message.get("popupFrequency").getAsString());
        return entry;
    }

    private static void insertNewestFirst(JsonArray list, JsonObject entry) {
        String time = entry.get("createTime").getAsString();
        int at = 0;
        while (at < list.size() && list.get(at).getAsJsonObject().get("createTime").getAsString().compareTo(time) >= 0) at++;
        JsonArray rest = new JsonArray();
        while (list.size() > at) rest.add(list.remove(at));
        list.add(entry);
        list.addAll(rest);
    }

    private static int status(JsonObject mine) {
        return mine.has("status") ? mine.get("status").getAsInt() : 0;
    }

    /** The signed-in user's state of all messages. */
    private static JsonObject state(BackendRequest r) {
        String user = r.user().get("id").getAsString();
        JsonObject all = r.store().object("messageState");
        synchronized (all) {
            if (!all.has(user)) all.add(user, new JsonObject());
            return all.getAsJsonObject(user);
        }
    }

    /** The user's state of one message. */
    private static JsonObject of(JsonObject state, JsonObject message) {
        String id = message.get("id").getAsString();
        synchronized (state) {
            if (!state.has(id)) state.add(id, new JsonObject());
            return state.getAsJsonObject(id);
        }
    }
}
