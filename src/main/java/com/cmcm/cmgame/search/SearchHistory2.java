package com.cmcm.cmgame.search;

import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * The search screen's suggested keyword, as the search card last gave it.
 */
public final class SearchHistory2 {

    static final String KEY_HOT_KEY = "search_hot_key";

    private SearchHistory2() {
    }

    public static void setHotKey(String hotKey) {
        PreferencesUtils.putString(KEY_HOT_KEY, hotKey);
    }

    public static String getHotKey() {
        return PreferencesUtils.getString(KEY_HOT_KEY, "");
    }
}
