// Stand-in for the backend's coin-shop endpoints: delivery addresses, orders paid in coins, the user card's recommendations.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Addresses and orders are kept per user (under the user's id in the store's "userAddresses" and
 * "userOrders"); an order takes the goods' coins from the user's coinTotal and one from the
 * product's stock in "goods", and is refused when either is short.
 */
final class ShopRoutes {

    /** The code a submit fails with when the user's coins don't cover the order. */
    static final int COINS_SHORT = 3001;
    static final int OUT_OF_STOCK = 3002;

    private static final AtomicInteger nextId = new AtomicInteger(1);

    private ShopRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/address/list", r -> copy(addresses(r)));
        server.route("game/address/save", ShopRoutes::saveAddress);
        server.route("game/address/delete", r -> {
            JsonArray addresses = addresses(r);
            JsonObject address = byId(addresses, r.intParam("id", -1));
            if (address == null) throw new BackendServer.Failure(404, "地址不存在");
            addresses.remove(address);
            return null;
        });
        server.route("game/order/submit", ShopRoutes::submitOrder);
        server.route("game/order/list", ShopRoutes::orderList);
        server.route("mypage/recommend", r -> {
            JsonObject column = r.store().object("myPageRecommend").deepCopy();
            JsonArray games = column.has("gameAppInfos") ? column.getAsJsonArray("gameAppInfos") : new JsonArray();
            int limit = r.intParam("limit", games.size());
            while (games.size() > Math.max(limit, 0)) games.remove(games.size() - 1);
            return column;
        });
    }

    private static JsonArray addresses(BackendRequest r) {
        return perUser(r, "userAddresses");
    }

    private static JsonArray perUser(BackendRequest r, String key) {
        String userId = r.user().get("id").getAsString();
        JsonObject all = r.store().object(key);
        synchronized (all) {
            if (!all.has(userId)) all.add(userId, new JsonArray());
            return all.getAsJsonArray(userId);
        }
    }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray copy(JsonArray items) {
        return items.deepCopy();
    }

    /** Adds an address (id 0 or absent) or edits the user's address with that id; a default one clears the others' flag. */
    private static Object saveAddress(BackendRequest r) {
        JsonArray addresses = addresses(r);
        JsonObject body = r.json();
        for (String field : new String[]{"name", "tel", "addressDetail"}) {
            if (r.param(field) == null || r.param(field).trim().isEmpty()) {
                throw new BackendServer.Failure(400, "缺少 " + field);
            }
        }
        int id = r.intParam("id", 0);
        JsonObject address = id == 0 ? null : byId(addresses, id);
        if (id != 0 && address == null) throw new BackendServer.Failure(404, "地址不存在");
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", nextId.getAndIncrement());
            addresses.add(address);
        }
        for (String field : new String[]{"name", "tel", "province", "city", "county", "addressDetail"}) {
            address.addProperty(field, r.param(field) == null ? "" : r.param(field));
        }
        boolean isDefault = body.has("isDefault") && body.get("isDefault").getAsBoolean();
        if (isDefault) {
            for (JsonElement other : addresses) other.getAsJsonObject().addProperty("isDefault", false);
        }
        address.addProperty("isDefault", isDefault);
        return address.deepCopy();
    }

    /** One order of the listed goods (first product each) to one of the user's addresses, paid in coins. */
    private static Object submitOrder(BackendRequest r) {
        JsonObject user = r.user();
        JsonObject address = byId(addresses(r), r.intParam("addressId", -1));
        if (address == null) throw new BackendServer.Failure(404, "地址不存在");
        JsonArray lines = r.json().has("goodsOfSubmitOrderDtoList") ? r.json().getAsJsonArray("goodsOfSubmitOrderDtoList") : new JsonArray();
        if (lines.size() == 0) throw new BackendServer.Failure(400, "没有商品");
        Store store = r.store();
        synchronized (store) {
            JsonArray goodsList = new JsonArray();
            JsonArray products = new JsonArray();
            int total = 0;
            for (JsonElement line : lines) {
                JsonObject good = store.find("goods", "goodsId", line.getAsJsonObject().get("goodsId").getAsString());
                if (good == null) throw new BackendServer.Failure(404, "商品不存在");
                JsonObject product = byId(good.has("productList") ? good.getAsJsonArray("productList") : new JsonArray(),
                        line.getAsJsonObject().get("productId").getAsInt());
                if (product == null || product.get("stock").getAsInt() <= 0) throw new BackendServer.Failure(OUT_OF_STOCK, "库存不足");
                products.add(product);
                total += good.get("coin").getAsInt();
                JsonObject item = new JsonObject();
                for (String field : new String[]{"goodsId", "goodsName", "picUrl", "brief", "coin", "shippingMode"}) {
                    item.add(field, good.get(field));
                }
                item.addProperty("id", product.get("id").getAsInt());
                item.addProperty("money", 0);
                item.addProperty("exchangeType", 1);
                goodsList.add(item);
            }
            int coins = user.has("coinTotal") ? user.get("coinTotal").getAsInt() : 0;
            if (coins < total) throw new BackendServer.Failure(COINS_SHORT, "金币不足");
            user.addProperty("coinTotal", coins - total);
            for (int i = 0; i < products.size(); i++) {
                JsonObject product = products.get(i).getAsJsonObject();
                product.addProperty("stock", product.get("stock").getAsInt() - 1);
                JsonObject good = store.find("goods", "goodsId", goodsList.get(i).getAsJsonObject().get("goodsId").getAsString());
                good.addProperty("conversionNum", good.get("conversionNum").getAsInt() + 1);
            }
            int id = nextId.getAndIncrement();
            Date now = new Date();
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("orderId", id);
            order.addProperty("orderSn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + id);
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            order.addProperty("shipSn", "");
            order.addProperty("shipChannel", "");
            order.addProperty("addressId", address.get("id").getAsInt());
            order.add("goodsList", goodsList);
            perUser(r, "userOrders").add(order);
            return order.deepCopy();
        }
    }

    /** The user's orders, newest first, one page (1-based) of limit. */
    private static Object orderList(BackendRequest r) {
        JsonArray orders = perUser(r, "userOrders");
        int page = Math.max(r.intParam("page", 1), 1);
        int limit = Math.max(r.intParam("limit", 15), 1);
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1 - (page - 1) * limit; i >= 0 && list.size() < limit; i--) {
            list.add(orders.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("limit", limit);
        data.addProperty("total", orders.size());
        data.addProperty("pages", (orders.size() + limit - 1) / limit);
        data.add("list", list);
        return data;
    }
}
