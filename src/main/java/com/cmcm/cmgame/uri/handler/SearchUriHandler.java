package com.cmcm.cmgame.uri.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cmgame.deeplink.UriHandler;
import com.cmcm.cmgame.utils.AppUtils2;

/**
 * Opens the SDK's search screen (search.CmSearchActivity), as the search card does.
 */
public class SearchUriHandler implements UriHandler {
    static final String SEARCH_PAGE = "com.cmcm.cmgame.search.CmSearchActivity";

    @Override
    public void handle(Context context, Uri uri) {
        Intent intent = new Intent().setClassName(context, SEARCH_PAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean accepts(Uri uri) {
        Context context = AppUtils2.getAppContext();
        return context != null && context.getPackageManager()
                .resolveActivity(new Intent().setClassName(context, SEARCH_PAGE), 0) != null;
    }
}
