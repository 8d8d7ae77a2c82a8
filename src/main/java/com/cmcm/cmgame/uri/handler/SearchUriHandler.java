package com.cmcm.cmgame.uri.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cmgame.deeplink.UriHandler;
import com.cmcm.cmgame.search.CmSearchActivity;

/**
 * Opens the SDK's search screen, as the search card does.
 */
public class SearchUriHandler implements UriHandler {

    @Override
    public void handle(Context context, Uri uri) {
        Intent intent = new Intent(context, CmSearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean accepts(Uri uri) {
        return true;
    }
}
