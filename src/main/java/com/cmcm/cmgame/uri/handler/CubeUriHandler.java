package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cmgame.deeplink.UriHandler;
import com.cmcm.cmgame.utils.ActivityUtils;
import com.cmcm.cmgame.utils.AppUtils2;

/**
 * Opens the host's game zone page, the page that shows the SDK's GameView.
 */
public class CubeUriHandler implements UriHandler {
    /** The host's page that holds GameView; the SDK does not build against the host. */
    static final String GAME_ZONE_PAGE = "com.eldatix.gamecenter.business.gamecenter.BqActivity";

    @Override
    public void handle(Context context, Uri uri) {
        Intent intent = new Intent().setClassName(context, GAME_ZONE_PAGE);
        ActivityUtils.start(context, intent);
    }

    @Override
    public boolean accepts(Uri uri) {
        Context context = AppUtils2.getAppContext();
        return context != null && context.getPackageManager()
                .resolveActivity(new Intent().setClassName(context, GAME_ZONE_PAGE), 0) != null;
    }
}
