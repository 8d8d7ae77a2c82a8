/*
 * Caches parsed JSON objects per func type and section, so typed lookups do not re-parse the
 * stored text each time. A miss pulls the top entry's text from CloudConfigManager and parses it.
 * refresh runs after each successful config parse: it re-fetches every cached key, then drops keys
 * whose configuration disappeared. getJsonObject and refresh are synchronized on the class, so
 * changes to the shared static state happen one thread at a time.
 */
package com.cmcm.cmgame.cloudconfig.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonCache {

    public static HashMap<String, JSONObject> jsonCache = new HashMap<String, JSONObject>();
    public static boolean reloading = false;
    public static List<String> expiredKeys = new ArrayList<String>();

    public static int getInt(Integer funcType, String section, String key, int defaultValue) {
        JSONObject jsonObj = getJsonObject(funcType, section);
        int retValue = defaultValue;
        if (jsonObj != null) {
            try {
                // optInt returns the default when the key is absent or its value cannot be read as
                // a number.
                retValue = jsonObj.optInt(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return retValue;
    }

    public static long getLong(Integer funcType, String section, String key, long defaultValue) {
        JSONObject jsonObj = getJsonObject(funcType, section);
        long retValue = defaultValue;
        if (jsonObj != null) {
            try {
                retValue = jsonObj.optLong(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return retValue;
    }

    public static String getString(Integer funcType, String section, String key, String defaultValue) {
        JSONObject jsonObj = getJsonObject(funcType, section);
        String retValue = defaultValue;
        if (jsonObj != null) {
            try {
                retValue = jsonObj.optString(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return retValue;
    }

    public synchronized static JSONObject getJsonObject(Integer funcType, String section) {
        // The key has the form "funcType,section", e.g. 3 and "ad" give "3,ad"; refresh splits it
        // back on the comma.
        String cacheKey = funcType + "," + section;
        JSONObject jsonObj = jsonCache.get(cacheKey);
        // 缓存中没有这个json数据或者正在刷新缓存时，从CloudConfigManager重新获取并解析
        boolean needUpdate = false;
        // While reloading is set, every lookup bypasses the cache and re-reads the manager; this
        // is how refresh forces each key to update.
        if (jsonObj == null || reloading) {
            needUpdate = true;
        }
        if (needUpdate) {
            String value = CloudConfigManager.getInstance().getValue(funcType, section);
            if (TextUtils.isEmpty(value)) {
                // A key that was cached but now has no value is only marked here. Removing it at
                // this point would change the map while refresh iterates its keys.
                if (jsonObj != null) {
                    expiredKeys.add(cacheKey);
                }
                return null;
            }
            try {
                jsonObj = new JSONObject(value);
                jsonCache.put(cacheKey, jsonObj);
            } catch (JSONException e) {
                jsonObj = null;
            }
        }
        return jsonObj;
    }

    // key格式: funcType,section
    public synchronized static void refresh() {
        expiredKeys.clear();
        if (jsonCache.size() > 0) {
            Set<String> keys = jsonCache.keySet();
            if (keys.size() > 0) {
                Iterator<String> iterator;
                iterator = keys.iterator();
                reloading = true;
                while (iterator.hasNext()) {
                    try {
                        // A key such as "3," splits into one part and is refreshed with an empty
                        // section. A section containing a comma splits into more than two parts,
                        // matches neither branch and is not refreshed.
                        String[] section = iterator.next().split(",");
                        if (section.length == 2) {
                            getJsonObject(Integer.parseInt(section[0]), section[1]);
                        } else if (section.length == 1) {
                            getJsonObject(Integer.parseInt(section[0]), "");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Marked keys are removed only after the loop has finished and reloading is cleared.
        reloading = false;
        if (expiredKeys.size() > 0) {
            for (String key : expiredKeys) {
                try {
                    jsonCache.remove(key);
                } catch (Exception e) {
                }
            }
        }
    }
}
