// Stand-in for the Sensors Analytics SDK (not served by Maven Central): plain, sends nothing; keeps user and super properties, logs events when logging is on.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class SensorsDataAPI {
    private static final String TAG = "SA.SensorsDataAPI";
    private static SensorsDataAPI instance;

    private final SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private String loginId;

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        instance = new SensorsDataAPI(options);
    }

    /**
     * Before startWithConfigOptions this is an instance that records nothing.
     */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            SAConfigOptions off = new SAConfigOptions("");
            off.disableDataCollect();
            instance = new SensorsDataAPI(off);
        }
        return instance;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        if (!options.dataCollect) {
            return;
        }
        // The Sensors Analytics SDK also adds its preset properties and the event time, and queues
        // the event for upload; here the merged super and event properties only feed the debug log
        // line below, and are dropped when logging is off.
        JSONObject event = new JSONObject();
        try {
            merge(event, superProperties);
            if (properties != null) {
                merge(event, properties);
            }
        } catch (JSONException ignored) {
        }
        if (options.log) {
            Log.d(TAG, "track " + eventName + " user=" + loginId + " " + event);
        }
    }

    public void trackAppInstall(JSONObject properties) {
        track("AppInstall", properties);
    }

    public void profileSet(JSONObject properties) {
        if (options.log && options.dataCollect) {
            Log.d(TAG, "profileSet " + properties);
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            merge(superProperties, properties);
        } catch (JSONException ignored) {
        }
    }

    public void clearSuperProperties() {
        Iterator<String> keys = superProperties.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    private static void merge(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }
}
