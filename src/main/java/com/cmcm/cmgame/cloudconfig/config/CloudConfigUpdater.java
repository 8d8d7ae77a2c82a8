/*
 * Fetches the cloud config over HTTP and reports each result. init first installs the copy on
 * disk; start then registers a listener, sends channel, version, package and SDK version, and
 * parses the answer into CloudConfigManager. Only an answer that installs at least one entry is
 * written to the cache file. Either way finish clears the running flag and tells every listener,
 * dropping those that ask to stop.
 */
package com.cmcm.cmgame.cloudconfig.config;

import com.cmcm.cmgame.cloudconfig.provider.ConfigListener;
import com.cmcm.cmgame.cloudconfig.provider.ConfigProviderHolder;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.file.util.FileUtil;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.HttpHelper;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the cloud config from the SDK server, keeps it on disk and installs it in
 * CloudConfigManager; listeners hear each update.
 */
public final class CloudConfigUpdater {
    private static final String CONFIG_PATH = "/cloudconfig/get";
    private static final CloudConfigUpdater INSTANCE = new CloudConfigUpdater();

    /**
     * Copy-on-write lets finish remove a listener while iterating, with no
     * ConcurrentModificationException.
     */
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so isRunning sees a value set on another thread.
     */
    private volatile boolean running;

    private CloudConfigUpdater() {
    }

    public static CloudConfigUpdater getInstance() {
        return INSTANCE;
    }

    public static String getCachePath() {
        return new File(AppUtils2.getContext().getFilesDir(), "cmgamesdk_cloudcfg.json").getPath();
    }

    /**
     * Puts the copy kept on disk in place until the server answers.
     */
    public void init() {
        CloudConfigManager.getInstance().reload();
    }

    public boolean isRunning() {
        return running;
    }

    public void addListener(ConfigListener listener) {
        // Null and already registered listeners are ignored, so each hears an update once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start(ConfigListener listener) {
        addListener(listener);
        running = true;
        Map<String, Object> params = new HashMap<>();
        params.put("channel", ConfigProviderHolder.getChannel());
        params.put("version", ConfigProviderHolder.getVersion());
        params.put("pkg", ConfigProviderHolder.getPackageName());
        params.put("sdk_ver", ConfigProviderHolder.getSdkVersion());
        HttpHelper.get(AppUtils2.getBaseUrl() + CONFIG_PATH, params, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Stays 0 if parsing or installing throws, so finish then reports failure.
                int total = 0;
                try {
                    JSONObject json = new JSONObject(response);
                    total = CloudConfigManager.getInstance().updateConfig(json);
                    // An answer that installs nothing keeps the older disk copy; 12 entries gives
                    // finish(12, true), while bad JSON gives finish(0, false).
                    if (total > 0) {
                        FileUtil.writeJsonToPath(json, getCachePath());
                    }
                } catch (Exception e) {
                    Logger2.e("CloudConfig", "update failed", e);
                }
                finish(total, total > 0);
            }

            @Override
            public void onFailure(Throwable e) {
                Logger2.e("CloudConfig", "request failed", e);
                finish(0, false);
            }
        });
    }

    private void finish(int total, boolean succ) {
        running = false;
        for (ConfigListener listener : listeners) {
            if (listener.onUpdate(total, succ)) {
                listeners.remove(listener);
            }
        }
    }
}
