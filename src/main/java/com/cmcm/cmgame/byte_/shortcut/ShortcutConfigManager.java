/*
 * Caches shortcut groups built from the cloud config section section_sdk_shortcut and answers
 * which title, icon and jump URL a game's shortcut should use. The configs key lists group codes,
 * and each code with a non-empty scheme becomes a ShortcutGroup filled from its _games, _icon and
 * _title keys. A ConfigChangeListener only sets dirty; the reload itself happens lazily on the
 * next getConfigTime or getShortcutInfo call. The groups map and configTime are rebuilt and read
 * under lock.
 */
package com.cmcm.cmgame.byte_.shortcut;

import android.text.TextUtils;

import com.cmcm.cmgame.cloudconfig.CloudConfigFacade;
import com.cmcm.cmgame.cloudconfig.config.CloudConfigUpdater;
import com.cmcm.cmgame.cloudconfig.provider.ConfigListener;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.byte_.model.GameShortcutInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutConfigManager {

    /**
     * 快捷方式单例实例对象
     */
    public static volatile ShortcutConfigManager instance;

    /**
     * Keyed by group code, and cleared and refilled on every reload.
     */
    public Map<String, ShortcutGroup> groups = new HashMap<>();

    public long configTime = 0;

    /**
     * Empty array used only as a monitor for the groups map and configTime.
     */
    public final Byte[] lock = new Byte[0];

    /**
     * Written by the config listener and checked outside the lock, so volatile makes the change
     * visible to readers.
     */
    public volatile boolean dirty = false;

    /**
     * {@link ShortcutConfigManager} 只需要实例化一次，需在单例方法内实例化
     */
    public ShortcutConfigManager() {
        // configListener is set by its field initializer before this body runs, even though it is
        // declared further down.
        CloudConfigUpdater.getInstance().addListener(configListener);
        loadConfig();
    }

    public static ShortcutConfigManager getInstance() {
        // Double-checked creation; the volatile instance keeps a second thread from seeing a
        // half-built manager.
        if (instance == null) {
            synchronized (ShortcutConfigManager.class) {
                if (instance == null) {
                    instance = new ShortcutConfigManager();
                }
            }
        }
        return instance;
    }

    public static boolean setDirty(ShortcutConfigManager manager, boolean dirty) {
        manager.dirty = dirty;
        return dirty;
    }

    public static final class ShortcutGroup {
        public String scheme;
        public String iconUrl;
        public String title;
        public List<String> gameIds;
    }

    public ConfigListener configListener = new ConfigChangeListener(this);

    public long getConfigTime() {
        reloadIfDirty();
        synchronized (lock) {
            return configTime;
        }
    }

    private void reloadIfDirty() {
        if (dirty) {
            loadConfig();
        }
    }

    /**
     * 遍历组列表,找到对应的组
     */
    private String findGroupName(String gameId) {
        String groupName = null;
        // If a game is listed in several groups, the last match in HashMap order wins, not the
        // order given in the config.
        for (Map.Entry<String, ShortcutGroup> entry : groups.entrySet()) {
            ShortcutGroup group = entry.getValue();
            List<String> games = group.gameIds;
            if (games != null && games.contains(gameId)) {
                groupName = entry.getKey();
            }
        }
        // A game that is in no group falls back to the default group if one exists; otherwise the
        // result is null.
        if (TextUtils.isEmpty(groupName)) {
            if (groups.containsKey("default")) {
                groupName = "default";
            }
        }
        return groupName;
    }

    private GameShortcutInfo buildShortcutInfo(String gameId, ShortcutGroup group) {
        String title = null;
        String imageUrl = null;
        String jumpUrl = group.scheme;
        // The scheme "game" builds a deep link to the game itself and takes its name and square
        // icon from cached game data, leaving both null if the game is not cached. Any other
        // scheme becomes the jump URL as it is, with the group's own title and icon.
        if (TextUtils.equals(group.scheme, "game")) {
            jumpUrl = String.format("cfgame://game?game_id=%s", gameId);
            GameInfo gameInfo = GameDataCache.getGameInfo(gameId);
            if (gameInfo != null) {
                title = gameInfo.getName();
                imageUrl = gameInfo.getIconUrlSquare();
            }
        } else {
            title = group.title;
            imageUrl = group.iconUrl;
        }
        return new GameShortcutInfo(imageUrl, title, jumpUrl);
    }

    private void clearGroups() {
        groups.clear();
    }

    private void loadConfig() {
        synchronized (lock) {
            // Dirty is cleared before reading, so a change arriving during the reload triggers another.
            dirty = false;

            clearGroups();

            // Read under the same lock as the groups, so getConfigTime never sees a half-finished
            // reload.
            loadConfigTime();
            String body = CloudConfigFacade.getString(3,
              "section_sdk_shortcut", "configs", "");

            // Empty pieces are skipped. For example, "a,,b" yields codes a and b, and an empty
            // configs value yields no groups.
            String[] array = body.split(",");
            for (String code : array) {
                if (!TextUtils.isEmpty(code)) {
                    String scheme = CloudConfigFacade.getString(3,
                      "section_sdk_shortcut", code, "");
                    if (!TextUtils.isEmpty(scheme)) {
                        String games = CloudConfigFacade.getString(3,
                          "section_sdk_shortcut", code + "_games", "");
                        String icon = CloudConfigFacade.getString(3,
                          "section_sdk_shortcut", code + "_icon", "");
                        String title = CloudConfigFacade.getString(3,
                          "section_sdk_shortcut", code + "_title", "");

                        ShortcutGroup group = new ShortcutGroup();
                        group.scheme = scheme;
                        group.iconUrl = icon;
                        group.title = title;
                        // For example, "101,102" gives [101, 102], while an empty value gives a
                        // list holding one empty id.
                        group.gameIds = new ArrayList<>(Arrays.asList(games.split(",")));
                        groups.put(code, group);
                    }
                }
            }
        }
    }

    private void loadConfigTime() {
        long seconds = CloudConfigFacade.getLong(3,
              "section_sdk_shortcut", "config_time", 0);
        // The config value is in seconds; for example, 86400 becomes 86,400,000 ms.
        configTime = seconds * 1000;
    }

    public GameShortcutInfo getShortcutInfo(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }

        // The reload runs before taking the lock; loadConfig takes the lock itself.
        reloadIfDirty();

        synchronized (lock) {
            String groupName = findGroupName(gameId);
            if (TextUtils.isEmpty(groupName)) {
                return null;
            }

            ShortcutGroup group = groups.get(groupName);
            if (group == null) {
                return null;
            }

            return buildShortcutInfo(gameId, group);
        }
    }
}
