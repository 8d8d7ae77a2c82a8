package com.cmcm.cmgame.deeplink;

import android.content.Context;
import android.net.Uri;

/**
 * Handles the uris of one host of the cfgame:// and cfaction:// schemes (see {@link UriHandlerTable}).
 */
public interface UriHandler {

    /**
     * Whether the uri carries what handle needs.
     */
    boolean accepts(Uri uri);

    void handle(Context context, Uri uri);
}
