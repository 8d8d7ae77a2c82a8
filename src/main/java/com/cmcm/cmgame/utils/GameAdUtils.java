/*
 * Ad helpers backed by a cached CmGameAdConfig, which is loaded synchronously on first use or
 * requested through requestAdConfig. getAdConfigValue walks a fallback chain to find a setting,
 * and getTypedAdConfigValue converts the result to a requested type. shouldShowAd decides whether
 * a play shows an ad using counters and timestamps kept in PreferencesUtils: a per-game play
 * count, a per-game flag for the first ad, and a daily count shared by all games. onAdAction
 * forwards ad events to the host's IGameAdCallback, if one is registered.
 */
package com.cmcm.cmgame.utils;

import android.text.TextUtils;

import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.gamedata.AdConfigLoader;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 广告配置相关
 */
public class GameAdUtils {

    private static final String KEY_FIRST_PLAY_FIRST = "key_first_play_first_";

    /**
     * 获取已播放游戏应用数
     */
    public static int getFirstPlayNum(String gameId) {
        // The number of plays counted so far for this game id while ads are still held back at the
        // start.
        return PreferencesUtils.getInt(KEY_FIRST_PLAY_NUM + gameId, 0);
    }

    /**
     * 获取游戏广告sdk的广告配置
     */
    public static CmGameAdConfig getAdConfig() {
        // ad config
        if (GameInfoCache.getAdConfig() != null) {
            return GameInfoCache.getAdConfig();
        } else {
            // Loads on the calling thread and caches the result for later calls.
            GameInfoCache.setAdConfig(AdConfigLoader.loadAdConfig());
            return GameInfoCache.getAdConfig();
        }
    }

    /**
     * 获取广告配置的具体字段
     *
     * @param item 配置项名，找不到时回退到 "default"
     * @param key  对应item下面的key
     * @param def  默认值
     */
    public static Object getAdConfigValue(String item, String key, Object def) {
        // Lookup order: the country's item, then the country's "default", then the common item,
        // then the common "default", and finally def. For example, a key missing from the
        // country's item but present in the country's "default" returns that default value.
        CmGameAdConfig cmGameAdConfig = getAdConfig();
        if (cmGameAdConfig != null && cmGameAdConfig.getAdConfig() != null) {
            String country = AppUtils2.getCn();
            {
                // 尝试读取国家配置
                @SuppressWarnings("unchecked")
                Map<String, Object> countryItem = (Map) cmGameAdConfig.getAdConfig().get(country);
                if (countryItem != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Map<String, Object>> countryAdConfigs = (Map<String, Map<String, Object>>) countryItem.get("interactionADConfig");
                    if (countryAdConfigs != null) {
                        Map<String, Object> countryAdConfig = countryAdConfigs.get(item);
                        // containsKey is used, so a key that is present but mapped to null returns
                        // null rather than falling through to the next level.
                        if (countryAdConfig != null && countryAdConfig.containsKey(key)) {
                            // 找到该字段的国家配置
                            return countryAdConfig.get(key);
                        }

                        countryAdConfig = countryAdConfigs.get("default");
                        if (countryAdConfig != null && countryAdConfig.containsKey(key)) {
                            // 找到该字段的国家默认配置
                            return countryAdConfig.get(key);
                        }
                    }
                }
            }
            {
                String commonItem = "common";
                // 尝试回退到通用配置(common)
                @SuppressWarnings("unchecked")
                Map<String, Object> commonValueMap = (Map) cmGameAdConfig.getAdConfig().get(commonItem);
                if (commonValueMap != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Map<String, Object>> commonAdConfigs = (Map<String, Map<String, Object>>) commonValueMap.get("interactionADConfig");
                    if (commonAdConfigs != null) {
                        Map<String, Object> commonAdConfig = commonAdConfigs.get(item);
                        if (commonAdConfig != null && commonAdConfig.containsKey(key)) {
                            // 找到该字段的通用配置
                            return commonAdConfig.get(key);
                        }

                        commonAdConfig = commonAdConfigs.get("default");
                        if (commonAdConfig != null && commonAdConfig.containsKey(key)) {
                            // 找到该字段的通用默认配置
                            return commonAdConfig.get(key);
                        }
                    }
                }
            }
        }
        return def;
    }

    public static <T> T getTypedAdConfigValue(String item, String key, T def, Class<T> tClass) {
        // The config value, or def when it is missing, is converted to a string and parsed, so def
        // also goes through the conversion.
        Object value = getAdConfigValue(item, key, def);
        String valueStr = (value!=null?value.toString():"");
        if (TextUtils.isEmpty(valueStr)) {
            return def;
        }

        try {
            if (tClass.equals(Integer.class) || tClass.equals(Integer.TYPE)) {
                // Parsed as a double and then truncated, so "3.7" becomes 3 and "3.0" becomes 3.
                double valueI = Double.valueOf(valueStr);
                return (T) (Integer) ((int) valueI);
            } else if (tClass.equals(Long.class) || tClass.equals(Long.TYPE)) {
                // Long has no such path, so "3.0" throws here and the method returns def.
                return (T) Long.valueOf(valueStr);
            } else if (tClass.equals(Boolean.class) || tClass.equals(Boolean.TYPE)) {
                // Any text other than a case-insensitive "true" gives false, never def.
                return (T) Boolean.valueOf(valueStr);
            } else if (tClass.equals(Short.class) || tClass.equals(Short.TYPE)) {
                return (T) new Short(valueStr);
            } else if (tClass.equals(Float.class) || tClass.equals(Float.TYPE)) {
                return (T) Float.valueOf(valueStr);
            } else if (tClass.equals(Double.class) || tClass.equals(Double.TYPE)) {
                return (T) Double.valueOf(valueStr);
            } else if (tClass.equals(Byte.class) || tClass.equals(Byte.TYPE)) {
                return (T) Byte.valueOf(valueStr);
            } else if (tClass.equals(Character.class) || tClass.equals(Character.TYPE)) {
                // Only the first character of the text is used.
                return (T) Character.valueOf(valueStr.charAt(0));
            } else if (tClass.equals(String.class)) {
                return (T) valueStr;
            }
        } catch (Exception ignore) {

        }

        // Reached when parsing fails or when tClass is not one of the types handled above.
        return def;
    }

    public interface AdConfigCallback {
        void onConfigLoaded(CmGameAdConfig config);
    }

    /**
     * 请求游戏sdk方广告数据
     */
    public static void requestAdConfig(final AdConfigCallback adCallback) {
        // When the config is cached, the callback runs at once on the caller's thread. Otherwise
        // the request is handed to TaskExecutor.
        if (GameInfoCache.getAdConfig() != null) {
            adCallback.onConfigLoaded(GameInfoCache.getAdConfig());
        } else {
            TaskExecutor.execute(new AdConfigRequestTask(adCallback));
        }

    }

    /**
     * Compares year, month and day of month in the default time zone.
     */
    public static boolean isSameDay(long lastTime) {
        Date lastDate = new Date(lastTime);
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        Calendar last = Calendar.getInstance();
        last.setTime(lastDate);
        return today.get(Calendar.YEAR) == last.get(Calendar.YEAR) &&
            today.get(Calendar.MONTH) == last.get(Calendar.MONTH) &&
            today.get(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据配置获取是否展示广告
     *
     * @return true -- 展示广告
     * false -- 不显示广告
     */
    public static boolean shouldShowAd(String gameId, int playGameNum, int todayFirstPlayGameNum) {
        // Trace with playGameNum 2 and todayFirstPlayGameNum 2 on one day: calls 1 and 2 return
        // false while the count rises to 2, and call 3 sets the first-ad flag and returns true.
        // Call 4 finds no earlier timestamp, resets the daily count and returns false. Calls 5 and
        // 6 return false, and call 7 resets the count and returns true.
        int playNum = getFirstPlayNum(gameId);
        if (playNum < playGameNum) {
            PreferencesUtils.putInt(KEY_FIRST_PLAY_NUM + gameId, playNum + 1);
            //不展示广告
            return false;
        }

        //统计今天内点游戏卡片的数量
        boolean isFirstPlayToday = PreferencesUtils.getBoolean(KEY_FIRST_PLAY_FIRST + gameId, false);
        if (!isFirstPlayToday) {
            PreferencesUtils.putBoolean(KEY_FIRST_PLAY_FIRST + gameId, true);
            return true;
        }

        // wasLastPlayToday also stores the current time, so each decision must call it exactly
        // once.
        boolean isSameDay = wasLastPlayToday();
        if (isSameDay) {
            int gameNum = getTodayPlayNum();
            // The count is raised before the comparison. When the threshold is reached it is reset
            // to 0 so the cycle starts again.
            PreferencesUtils.putInt(KEY_TODAY_PLAY_GAME_NUM, gameNum + 1);
            if (gameNum < todayFirstPlayGameNum) {
                return false;
            } else {
                PreferencesUtils.putInt(KEY_TODAY_PLAY_GAME_NUM, 0);
                return true;
            }
        } else {
            // The first play of a new day resets the daily count and shows no ad.
            PreferencesUtils.putInt(KEY_TODAY_PLAY_GAME_NUM, 0);
            return false;
        }
    }

    /**
     * This timestamp and KEY_TODAY_PLAY_GAME_NUM have no game id suffix, so all games share them.
     */
    private static final String KEY_LAST_PLAY_GAME = "key_last_play_game_";

    public static boolean wasLastPlayToday() {
        long lastPlayTime = PreferencesUtils.getLong(KEY_LAST_PLAY_GAME, 0L);
        PreferencesUtils.putLong(KEY_LAST_PLAY_GAME, System.currentTimeMillis());
        // A stored 0 means no earlier play was recorded, which is treated as a different day.
        if (lastPlayTime == 0L) {
            return false;
        } else {
            return isSameDay(lastPlayTime);
        }
    }

    private static final String KEY_FIRST_PLAY_NUM = "key_first_play_num_";

    private static final String KEY_TODAY_PLAY_GAME_NUM = "key_today_play_game_num_";

    public static int getTodayPlayNum() {
        return PreferencesUtils.getInt(KEY_TODAY_PLAY_GAME_NUM, 0);
    }

    public static void onAdAction(String actionTag, int type, int from) {
        // Passes an empty message so that the default label below is applied.
        onAdAction(actionTag, type, from, "");
    }

    public static void onAdAction(String actionTag, int type, int from, String paramMessage) {
        if (actionTag == null) {
            actionTag = "";
        }
        if (paramMessage.isEmpty()) {
            // An empty message is replaced with a fixed default label.
            paramMessage = "穿山甲";
        }
        // With no host callback registered, the event is dropped.
        IGameAdCallback callback = AppUtils2.getGameAdCallback();
        if (callback != null) {
            callback.onGameAdAction(actionTag, type, from, paramMessage);
        }
    }

}
