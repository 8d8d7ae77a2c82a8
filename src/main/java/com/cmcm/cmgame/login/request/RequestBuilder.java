/*
 * Builds JSON parameter objects for SDK requests from app, device and login state.
 * buildRequestParams adds the restore payload, layout payload and SDK version, while
 * buildUidParams sends a uid prefixed with the app id. A JSONException stops filling and returns
 * the object as far as it got.
 */
package com.cmcm.cmgame.login.request;

import android.content.Context;

import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.TimeUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * Hex of the current milliseconds, a dash, then hex of a random int in [0, Integer.MAX_VALUE);
     * for example, 1000 ms and 255 give "3e8-ff".
     */
    private String generateRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    private String getLayoutPayload() {
        return PreferencesUtils.getString("sp_layout_payload", "");
    }

    public JSONObject buildRequestParams() {
        JSONObject params = new JSONObject();
        Context context = AppUtils2.getContext();
        try {
            params.put("app_id", AppUtils2.getAppId());
            params.put("device_id", DeviceUtils.getAndroidId(context));
            params.put("client_ver", Integer.toString(TimeUtils.getVersionCode(context)));
            // client_cn is always sent empty.
            params.put("client_cn", "");
            params.put("client_iid", AppUtils2.getClientIid());
            params.put("token", LoginManager.getInstance().getToken2());
            // The uid comes from AppUtils2 as a decimal string, not from LoginManager.getUid2().
            params.put("uid", Long.toString(AppUtils2.getUidLong()));
            params.put("restore_payload", LoginManager.getInstance().getRestorePayload());
            // Seconds since the epoch, with integer division dropping milliseconds: 12345678 ms
            // becomes "12345".
            params.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            params.put("access_key", "ACCESS_KEY_PLACEHOLDER");
            params.put("request_id", generateRequestId());
            params.put("payload", getLayoutPayload());
            params.put("sdk_ver", AppUtils2.getSdkVersion());
        } catch (JSONException unused) {
        }
        return params;
    }

    public JSONObject buildUidParams() {
        JSONObject params = new JSONObject();
        Context context = AppUtils2.getContext();
        try {
            params.put("app_id", AppUtils2.getAppId());
            params.put("device_id", DeviceUtils.getAndroidId(context));
            params.put("client_ver", Integer.toString(TimeUtils.getVersionCode(context)));
            params.put("client_cn", "");
            params.put("client_iid", AppUtils2.getClientIid());
            params.put("token", LoginManager.getInstance().getToken2());
            // Sent as "appId:uid"; app id "x" with uid 7 gives "x:7".
            params.put("uid", "" + AppUtils2.getAppId() + ":" + AppUtils2.getUidLong());
            params.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            params.put("request_id", generateRequestId());
        } catch (JSONException unused) {
        }
        return params;
    }
}
