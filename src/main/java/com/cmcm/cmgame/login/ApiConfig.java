package com.cmcm.cmgame.login;

import com.cmcm.cmgame.utils.AppUtils2;

/**
 * The SDK server's addresses, made from the app host given at init.
 */
public final class ApiConfig {
    public static final String BASE_URL = AppUtils2.getBaseUrl();

    private ApiConfig() {
    }

    public static String getTokenUrl() {
        return AppUtils2.getBaseUrl() + "/account/game_token";
    }
}
