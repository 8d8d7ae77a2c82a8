/*
 * Accepts every uri and opens CmSearchActivity, whatever the uri's path or parameters.
 */
package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cmgame.deeplink.UriHandler;
import com.cmcm.cmgame.search.CmSearchActivity;
import com.cmcm.cmgame.utils.ActivityUtils;

/**
 * Opens the SDK's search screen, as the search card does.
 */
public class SearchUriHandler implements UriHandler {

    @Override
    public void handle(Context context, Uri uri) {
        // No "source" extra is set, so the search screen records source 0.
        Intent intent = new Intent(context, CmSearchActivity.class);
        ActivityUtils.start(context, intent);
    }

    @Override
    public boolean accepts(Uri uri) {
        return true;
    }
}
