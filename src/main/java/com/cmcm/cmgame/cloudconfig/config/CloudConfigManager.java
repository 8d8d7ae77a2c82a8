/*
 * Holds parsed cloud configuration in memory, grouped by func type and then by section, with each
 * section's list sorted by ascending priority. updateConfig and reload both parse under one lock,
 * and reload reads the cached file only while the map is empty. Parsing builds a fresh map and
 * swaps it in whole, then asks ConfigJsonCache to re-derive its JSON objects; if parsing fails,
 * the previous map is restored. getValue returns the data of the entry with the smallest priority
 * number for a func type and section.
 */
package com.cmcm.cmgame.cloudconfig.config;

import com.cmcm.cmgame.file.util.FileUtil;
import com.cmcm.cmgame.common.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudConfigManager {

    // 按 func_type 和 section 分组的线上配置
    public volatile ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> configMap = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>>();

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    public static volatile CloudConfigManager instance = null;
    /**
     * Serializes updateConfig and reload, the only callers of parseConfig, so two parses never
     * overlap.
     */
    public final Object lock = new Object();

    public CloudConfigManager() {

    }

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the number of entries parsed, or 0 for null, empty or failing input.
     */
    private int parseConfig(JSONObject json) {
        if (json == null) {
            return 0;
        }

        if (json.length() == 0) {
            return 0;
        }

        // The snapshot is taken so the previous config can be restored if the
        // "data" array is missing, empty, or fails to parse.
        ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> cache = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>>(
                configMap);
        ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> newMap = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>>();
        try {

            int total = 0;
            Logger2.d("CloudConfig", "start to parse datas:");
            // getJSONArray throws when "data" is absent or is not an array. That lands in the
            // catch block, which restores the snapshot.
            JSONArray configs = json.getJSONArray("data");
            if (configs == null || configs.length() < 1) {
                Logger2.d("CloudConfig", "jsonArray data invalid");
                configMap = cache;
                return total;
            }

            for (int i = 0; i < configs.length(); i++) {
                JSONObject jsonObject = configs.getJSONObject(i);
                // Entries are grouped by optInt("func_type"), so an entry without func_type falls
                // into group 0, and a missing section becomes "".
                ConcurrentHashMap<String, List<ConfigInfo>> subMap1 = newMap
                        .get(jsonObject.optInt("func_type"));
                if (subMap1 == null) {
                    subMap1 = new ConcurrentHashMap<String, List<ConfigInfo>>(1);
                }
                String section = jsonObject.optString("section");
                List<ConfigInfo> list = subMap1.get(section);
                if (list == null) {
                    list = new ArrayList<ConfigInfo>();
                }
                // 增加到对应层的json二维表中
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setFuncType(jsonObject.optInt("func_type"));
                configInfo.setPriority(jsonObject.optInt("priority"));
                configInfo.setSection(section);
                // get throws if "key_value" is missing, which aborts the whole parse and keeps the
                // earlier map in place.
                configInfo.setData(jsonObject.get("key_value").toString());
                list.add(configInfo);
                Logger2.d("CloudConfig", configInfo.getSection());
                subMap1.put(section, list);
                newMap.put(jsonObject.optInt("func_type"), subMap1);
                total++;
            }

            for (Integer funcType : newMap.keySet()) {
                ConcurrentHashMap<String, List<ConfigInfo>> subMap = newMap.get(funcType);
                if (subMap != null) {
                    for (String section : subMap.keySet()) {
                        List<ConfigInfo> infoList = subMap.get(section);
                        if (infoList != null && infoList.size() > 1) {
                            // Sorting uses ConfigInfo.compareTo, ascending by priority, e.g.
                            // priorities 5, 1, 3 become 1, 3, 5. Collections.sort is stable, so
                            // equal priorities keep their order from the JSON array.
                            Collections.sort(infoList);
                            subMap.put(section, infoList);
                        }
                    }
                    newMap.put(funcType, subMap);
                }
            }

            // The new map goes in with a single volatile write, so readers see either the old
            // grouping or the new one, never a half-built one.
            configMap = newMap;

            // 刷新缓存的jsonobject
            ConfigJsonCache.refresh();

            return total;
        } catch (Exception e) {
            Logger2.e("CloudConfig", "parse datas failed", e);
        }
        // 解析失败的话，那么要回退使用以前的
        configMap = cache;
        return 0;
    }

    public int updateConfig(JSONObject json) {
        int ret;
        synchronized (lock) {
            ret = parseConfig(json);
        }
        return ret;
    }

    /**
     * Returns a copy of the section's list, so callers cannot alter the stored one. Returns null
     * when the func type or section is unknown or the list is empty.
     */
    public List<ConfigInfo> getInfos(Integer funcType, String section) {
        List<ConfigInfo> infos = null;
        ConcurrentHashMap<String, List<ConfigInfo>> subMap = configMap.get(funcType);
        if (subMap == null) {
            return null;
        }
        infos = new ArrayList<ConfigInfo>();
        List<ConfigInfo> jsonList = subMap.get(section);
        if (jsonList != null) {
            infos.addAll(jsonList);
        }
        if (infos.size() > 0) {
            return infos;
        }
        return null;
    }

    public String getValue(Integer funcType, String section) {

        String envalue = "";
        List<ConfigInfo> infoList = new ArrayList<ConfigInfo>();
        List<ConfigInfo> infos = getInfos(funcType, section);
        if (infos != null) {
            infoList.addAll(infos);
        }
        if (infoList.size() < 1) {
            return envalue;
        }

        // 取按priority排序后的第一项
        ConfigInfo configInfo = infoList.get(0);
        if (configInfo != null && configInfo.getData() != null) {
            envalue = configInfo.getData();
        }
        return envalue;
    }

    public void reload() {
        synchronized (lock) {
            // Only an empty map triggers a file read. A map already filled, by an earlier reload
            // or by updateConfig, is kept as is.
            if (configMap.size() > 0) {
                Logger2.d("CloudConfig", "cfg already populated : " + configMap.size());
                return;
            } else {
                String path = CloudConfigUpdater.getCachePath();
                Logger2.d("CloudConfig", "realod data from " + path);
                JSONObject json = FileUtil.loadJson(path);
                // The count is discarded; if the file yields null JSON, parseConfig returns 0 and
                // the map stays empty.
                parseConfig(json);
            }
        }
    }
}
