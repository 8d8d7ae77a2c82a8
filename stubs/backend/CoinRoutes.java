// Stand-in for the backend's coin endpoints: daily sign-in and its doubling, coin history, tasks, the lucky wheel and the goods list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Coins are kept on the user ("coinTotal") with a log of every change ("coinLog"); sign-in days,
 * task states and today's draws are kept on the user too. Amounts, tasks, prizes and their odds
 * come from the seed ("signIn", "tasks", "turntable", "goods").
 */
final class CoinRoutes {

    /** MySingBean's changeType: a gain or a spend. */
    static final int GAIN = 1, SPEND = 2;
    /** MySingBean's changeItem: sign-in, task, exchange, expiry, interactive reward (the wheel). */
    static final int SIGN = 1, TASK = 2, EXCHANGE = 3, WHEEL = 5;

    private CoinRoutes() {
    }

    static void register(BackendServer server) {
        server.route("game/sign/getSignCalendar", CoinRoutes::signCalendar);
        server.route("game/sign/coinDoubled", CoinRoutes::coinDoubled);
        server.route("game/sign/getCoinScheduleList", CoinRoutes::coinSchedule);
        server.route("game/task/homeTaskConfig", CoinRoutes::taskConfig);
        server.route("game/task/taskFinished", CoinRoutes::taskFinished);
        server.route("game/activity/homeActivityConfig", CoinRoutes::activityConfig);
        server.route("game/activity/lottery", CoinRoutes::lottery);
        server.route("game/goods/getGoodsList", CoinRoutes::goodsList);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** Adds (or, spending, takes) coins and logs the change. */
    static void change(JsonObject user, int coins, int changeType, int changeItem) {
        int total = user.has("coinTotal") ? user.get("coinTotal").getAsInt() : 0;
        user.addProperty("coinTotal", changeType == GAIN ? total + coins : total - coins);
        if (!user.has("coinLog")) user.add("coinLog", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("time", System.currentTimeMillis());
        entry.addProperty("changeType", changeType);
        entry.addProperty("changeItem", changeItem);
        entry.addProperty("coinCount", coins);
        user.getAsJsonArray("coinLog").add(entry);
    }

    private static int coinTotal(JsonObject user) {
        return user.has("coinTotal") ? user.get("coinTotal").getAsInt() : 0;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /**
     * The calendar; the first call of a day signs the user in: the streak goes on from yesterday
     * (after its seventh day it starts again) or starts at 1, and that day's coins are credited.
     */
    private static Object signCalendar(BackendRequest r) {
        JsonObject user = r.user();
        JsonArray coins = r.store().object("signIn").getAsJsonArray("coins");
        synchronized (user) {
            String today = today();
            if (!today.equals(text(user, "lastSign"))) {
                int streak = user.has("signStreak") ? user.get("signStreak").getAsInt() : 0;
                boolean goesOn = LocalDate.now().minusDays(1).toString().equals(text(user, "lastSign"));
                streak = goesOn && streak < coins.size() ? streak + 1 : 1;
                int amount = coins.get(streak - 1).getAsInt();
                user.addProperty("signStreak", streak);
                user.addProperty("lastSign", today);
                user.addProperty("signCoin", amount);
                if (!user.has("signDays")) user.add("signDays", new JsonArray());
                user.getAsJsonArray("signDays").add(today);
                change(user, amount, GAIN, SIGN);
            }
            int streak = user.get("signStreak").getAsInt();
            JsonObject calendar = new JsonObject();
            calendar.addProperty("todaySign", 1);
            calendar.addProperty("todayCoin", user.get("signCoin").getAsInt());
            calendar.addProperty("tomorrowSign", coins.get(streak % coins.size()).getAsInt());
            calendar.addProperty("continueDays", streak);
            calendar.addProperty("coinTotal", coinTotal(user));
            calendar.addProperty("isWatchVideo", today.equals(text(user, "doubled")) ? 1 : 0);
            JsonArray days = new JsonArray();
            for (int i = 0; i < coins.size(); i++) {
                JsonObject day = new JsonObject();
                day.addProperty("day", "第" + (i + 1) + "天");
                day.addProperty("coinAmount", coins.get(i).getAsInt());
                day.addProperty("sing", i < streak);
                days.add(day);
            }
            calendar.add("coin", days);
            JsonArray logs = new JsonArray();
            String month = today.substring(0, 8);
            for (JsonElement signed : user.getAsJsonArray("signDays")) {
                if (signed.getAsString().startsWith(month)) {
                    JsonObject log = new JsonObject();
                    log.addProperty("day", Integer.parseInt(signed.getAsString().substring(8)));
                    logs.add(log);
                }
            }
            calendar.add("monthSignLogs", logs);
            return calendar;
        }
    }

    /** Today's sign-in coins once more, once a day, after today's sign-in; answers the coins added. */
    private static Object coinDoubled(BackendRequest r) {
        JsonObject user = r.user();
        synchronized (user) {
            String today = today();
            if (!today.equals(text(user, "lastSign"))) {
                throw new BackendServer.Failure(1001, "今日尚未签到");
            }
            if (today.equals(text(user, "doubled"))) {
                throw new BackendServer.Failure(1002, "今日已翻倍");
            }
            int amount = user.get("signCoin").getAsInt();
            user.addProperty("doubled", today);
            change(user, amount, GAIN, SIGN);
            return amount;
        }
    }

    /** The coin log, newest first, a page of limit; each entry with its month's gains and spends. */
    private static Object coinSchedule(BackendRequest r) {
        JsonObject user = r.user();
        int page = Math.max(1, r.intParam("page", 1));
        int limit = Math.max(1, r.intParam("limit", 15));
        JsonArray result = new JsonArray();
        synchronized (user) {
            JsonArray log = user.has("coinLog") ? user.getAsJsonArray("coinLog") : new JsonArray();
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM", Locale.US);
            for (int i = log.size() - 1 - (page - 1) * limit; i >= 0 && result.size() < limit; i--) {
                JsonObject entry = log.get(i).getAsJsonObject();
                Date time = new Date(entry.get("time").getAsLong());
                String month = monthFormat.format(time);
                int obtain = 0, consume = 0;
                for (JsonElement other : log) {
                    JsonObject o = other.getAsJsonObject();
                    if (monthFormat.format(new Date(o.get("time").getAsLong())).equals(month)) {
                        if (o.get("changeType").getAsInt() == GAIN) obtain += o.get("coinCount").getAsInt();
                        else consume += o.get("coinCount").getAsInt();
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time));
                item.addProperty("createYear", new SimpleDateFormat("yyyy", Locale.US).format(time));
                item.addProperty("createMonth", new SimpleDateFormat("M月", Locale.CHINA).format(time));
                item.addProperty("changeType", entry.get("changeType").getAsInt());
                item.addProperty("changeItem", entry.get("changeItem").getAsInt());
                item.addProperty("coinCount", entry.get("coinCount").getAsInt());
                item.addProperty("totalObtain", String.valueOf(obtain));
                item.addProperty("totalConsume", String.valueOf(consume));
                result.add(item);
            }
        }
        return result;
    }

    /** The user's state of a task: new-user tasks keep theirs, daily tasks start afresh each day. */
    private static JsonObject state(JsonObject user, JsonObject task, boolean daily) {
        if (!user.has("taskStates")) user.add("taskStates", new JsonObject());
        JsonObject states = user.getAsJsonObject("taskStates");
        String id = task.get("id").getAsString();
        JsonObject state = states.has(id) ? states.getAsJsonObject(id) : null;
        if (state == null || (daily && !today().equals(text(state, "day")))) {
            state = new JsonObject();
            state.addProperty("taskStatus", 0);
            state.addProperty("coinStatus", 0);
            state.addProperty("completedNumber", 0);
            state.addProperty("day", today());
            states.add(id, state);
        }
        return state;
    }

    private static JsonObject withState(JsonObject task, JsonObject state) {
        JsonObject view = task.deepCopy();
        view.add("taskStatus", state.get("taskStatus"));
        view.add("coinStatus", state.get("coinStatus"));
        view.add("completedNumber", state.get("completedNumber"));
        return view;
    }

    /** The seed's tasks with the signed-in user's states (the seed's as they are when no one is). */
    private static Object taskConfig(BackendRequest r) {
        JsonObject tasks = r.store().object("tasks");
        JsonObject user = r.store().user(r.token());
        if (user == null) {
            return tasks;
        }
        JsonObject config = new JsonObject();
        synchronized (user) {
            for (String list : new String[]{"newUserTaskList", "dayUserTaskList"}) {
                JsonArray out = new JsonArray();
                for (JsonElement task : tasks.getAsJsonArray(list)) {
                    out.add(withState(task.getAsJsonObject(), state(user, task.getAsJsonObject(), list.startsWith("day"))));
                }
                config.add(list, out);
            }
        }
        return config;
    }

    /**
     * handlerType 1 reports one more completion of the task (done once it reaches totalNumber);
     * handlerType 2 claims the coins of a done task, once.
     */
    private static Object taskFinished(BackendRequest r) {
        JsonObject user = r.user();
        String id = r.param("userTaskId");
        JsonObject tasks = r.store().object("tasks");
        for (String list : new String[]{"newUserTaskList", "dayUserTaskList"}) {
            for (JsonElement element : tasks.getAsJsonArray(list)) {
                JsonObject task = element.getAsJsonObject();
                if (!task.get("id").getAsString().equals(id)) continue;
                synchronized (user) {
                    JsonObject state = state(user, task, list.startsWith("day"));
                    if (r.intParam("handlerType", 0) == 2) {
                        if (state.get("taskStatus").getAsInt() != 1) {
                            throw new BackendServer.Failure(1001, "任务未完成");
                        }
                        if (state.get("coinStatus").getAsInt() == 1) {
                            throw new BackendServer.Failure(1002, "奖励已领取");
                        }
                        state.addProperty("coinStatus", 1);
                        change(user, task.get("coin").getAsInt(), GAIN, TASK);
                    } else if (state.get("taskStatus").getAsInt() == 0) {
                        int done = state.get("completedNumber").getAsInt() + 1;
                        state.addProperty("completedNumber", done);
                        if (done >= task.get("totalNumber").getAsInt()) {
                            state.addProperty("taskStatus", 1);
                        }
                    }
                    return withState(task, state);
                }
            }
        }
        throw new BackendServer.Failure(404, "no task " + id);
    }

    /** Today's draws of the user, a fresh count each day. */
    private static JsonObject draws(JsonObject user) {
        JsonObject draws = user.has("draws") ? user.getAsJsonObject("draws") : null;
        if (draws == null || !today().equals(text(draws, "day"))) {
            draws = new JsonObject();
            draws.addProperty("day", today());
            draws.addProperty("paid", 0);
            draws.addProperty("free", 0);
            draws.addProperty("video", 0);
            user.add("draws", draws);
        }
        return draws;
    }

    /** The wheel with the user's draws left today: paid ones up to dailyNumber, one free, one after a video. */
    private static Object activityConfig(BackendRequest r) {
        JsonObject user = r.user();
        JsonObject wheel = r.store().object("turntable").deepCopy();
        synchronized (user) {
            JsonObject draws = draws(user);
            wheel.addProperty("availableNumber", Math.max(0, wheel.get("dailyNumber").getAsInt() - draws.get("paid").getAsInt()));
            wheel.addProperty("freeButton", draws.get("free").getAsInt() == 0 ? 1 : 0);
            wheel.addProperty("videoButton", draws.get("video").getAsInt() == 0 ? 1 : 0);
        }
        return wheel;
    }

    /**
     * A draw: buttonType 0 is paid (coinConsume coins, dailyNumber a day), 1 the one after a video,
     * 2 the daily free one. The prize is picked by the prizes' odds and its coins credited.
     */
    private static Object lottery(BackendRequest r) {
        JsonObject user = r.user();
        JsonObject wheel = r.store().object("turntable");
        if (!wheel.get("id").getAsString().equals(r.param("id"))) {
            throw new BackendServer.Failure(404, "no activity " + r.param("id"));
        }
        int type = r.intParam("buttonType", 0);
        synchronized (user) {
            JsonObject draws = draws(user);
            String kind = type == 1 ? "video" : type == 2 ? "free" : "paid";
            if (type == 0) {
                if (draws.get("paid").getAsInt() >= wheel.get("dailyNumber").getAsInt()) {
                    throw new BackendServer.Failure(1001, "今日抽奖次数已用完");
                }
                if (coinTotal(user) < wheel.get("coinConsume").getAsInt()) {
                    throw new BackendServer.Failure(1002, "金币不足");
                }
                change(user, wheel.get("coinConsume").getAsInt(), SPEND, WHEEL);
            } else if (draws.get(kind).getAsInt() > 0) {
                throw new BackendServer.Failure(1003, "今日已领取");
            }
            draws.addProperty(kind, draws.get(kind).getAsInt() + 1);
            JsonArray prizes = wheel.getAsJsonArray("prizeInfoList");
            int sum = 0;
            for (JsonElement prize : prizes) sum += prize.getAsJsonObject().get("odds").getAsInt();
            int pick = ThreadLocalRandom.current().nextInt(Math.max(sum, 1));
            int index = 0;
            while (index < prizes.size() - 1 && (pick -= prizes.get(index).getAsJsonObject().get("odds").getAsInt()) >= 0) {
                index++;
            }
            JsonObject prize = prizes.get(index).getAsJsonObject();
            int coins = prize.get("coin").getAsInt();
            if (coins > 0) {
                change(user, coins, GAIN, WHEEL);
            }
            JsonObject result = new JsonObject();
            result.addProperty("lotteryStatus", coins > 0 ? 1 : 0);
            result.addProperty("prizeIndex", index);
            result.add("prizeName", prize.get("prizeName"));
            result.add("prizeMessage", prize.get("prizeMessage"));
            return result;
        }
    }

    /** The goods; exchangeStatus 1 for those the signed-in user has the coins for, 2 (short of coins) for the others. */
    private static Object goodsList(BackendRequest r) {
        JsonObject user = r.store().user(r.token());
        JsonArray goods = new JsonArray();
        for (JsonElement element : r.store().list("goods")) {
            JsonObject good = element.getAsJsonObject().deepCopy();
            good.addProperty("exchangeStatus", user != null && coinTotal(user) >= good.get("coin").getAsInt() ? 1 : 2);
            goods.add(good);
        }
        JsonObject body = new JsonObject();
        body.add("goodsList", goods);
        return body;
    }
}
