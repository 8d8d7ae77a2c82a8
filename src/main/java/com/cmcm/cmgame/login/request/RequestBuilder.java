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
     * Hex of current millis, a dash, then hex of a random int in [0, Integer.MAX_VALUE). For
     * example, 1700000000000 ms with 255 gives "18bcfe56800-ff".
     */
    private String generateRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    private String getLayoutPayload() {
        return PreferencesUtils.getString("sp_layout_payload", "");
    }

    public JSONObject buildRequestParams() {
        JSONObject jSONObject = new JSONObject();
        Context context = AppUtils2.getContext();
        try {
            jSONObject.put("app_id", AppUtils2.getAppId());
            jSONObject.put("device_id", DeviceUtils.getAndroidId(context));
            // The version code is sent as a decimal string.
            jSONObject.put("client_ver", Integer.toString(TimeUtils.getVersionCode(context)));
            jSONObject.put("client_cn", "");
            jSONObject.put("client_iid", AppUtils2.getClientIid());
            // Token and restore payload may come from the cache when LoginManager holds no user.
            jSONObject.put("token", LoginManager.getInstance().getToken2());
            // The uid comes from AppUtils2.getUidLong, not LoginManager, and is sent as plain
            // decimal.
            jSONObject.put("uid", Long.toString(AppUtils2.getUidLong()));
            jSONObject.put("restore_payload", LoginManager.getInstance().getRestorePayload());
            // Seconds, not millis. For example, 1700000000123 ms becomes "1700000000".
            jSONObject.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            jSONObject.put("access_key", "ACCESS_KEY_PLACEHOLDER");
            jSONObject.put("request_id", generateRequestId());
            jSONObject.put("payload", getLayoutPayload());
            jSONObject.put("sdk_ver", AppUtils2.getSdkVersion());
        } catch (JSONException unused) {
        }
        return jSONObject;
    }

    public JSONObject buildUidParams() {
        JSONObject jSONObject = new JSONObject();
        Context context = AppUtils2.getContext();
        try {
            jSONObject.put("app_id", AppUtils2.getAppId());
            jSONObject.put("device_id", DeviceUtils.getAndroidId(context));
            jSONObject.put("client_ver", Integer.toString(TimeUtils.getVersionCode(context)));
            jSONObject.put("client_cn", "");
            jSONObject.put("client_iid", AppUtils2.getClientIid());
            jSONObject.put("token", LoginManager.getInstance().getToken2());
            // Here the uid is prefixed with the app id and a colon. For example, uid 42 ends in
            // ":42".
            jSONObject.put("uid", "" + AppUtils2.getAppId() + ":" + AppUtils2.getUidLong());
            jSONObject.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            jSONObject.put("request_id", generateRequestId());
        } catch (JSONException unused) {
        }
        return jSONObject;
    }
}
