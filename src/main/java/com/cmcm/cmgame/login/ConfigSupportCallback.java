/*
 * Handles the config-support response: a successful reply carrying a non-empty H5 pay URL is
 * stored in preferences under "h5pay_url", and any other reply is only logged.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.response.GetConfigSupportRes;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;

public final class ConfigSupportCallback implements HttpHelper.ResponseCallback {
    @Override
    public void onResponse(String response) {
        GetConfigSupportRes res = JsonUtils.fromJson(
                GetConfigSupportRes.class, response);
        if (res != null && res.isSuccessful()) {
            String h5PayUrl = res.getH5PayUrl();
            Logger2.i("gamesdk_ServiceRequest", "getConfigSupport h5PayUrl: " + h5PayUrl);
            // An empty URL leaves any previously stored value untouched.
            if (!TextUtils.isEmpty(h5PayUrl)) {
                PreferencesUtils.putString("h5pay_url", h5PayUrl);
            }
        } else {
            // Covers both unparsable JSON, which gives a null result, and a reply that reports no
            // success.
            Logger2.w("gamesdk_ServiceRequest", "getConfigSupport Request " + ServiceRequests.CONFIG_SUPPORT_URL + " error");
        }
    }

    @Override
    public void onFailure(Throwable e) {
    }
}
