/*
 * Handles links that carry a non-empty game_id query parameter. handle looks the game up by that
 * ID and leaves the launch to LaunchGameCallback, passing along the optional launchFrom parameter
 * and the context needed to show errors.
 */
package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.deeplink.UriHandler;

public class GameUriHandler implements UriHandler {

    @Override
    public void handle(Context context, Uri uri) {
        String gameId = uri.getQueryParameter("game_id");
        String launchFrom = uri.getQueryParameter("launchFrom");
        GameDataCache.queryGames(new GameIdList(this, 1, gameId),
                new LaunchGameCallback(this, launchFrom, context));
    }

    @Override
    public boolean accepts(Uri uri) {
        String gameId = uri.getQueryParameter("game_id");
        return !TextUtils.isEmpty(gameId);
    }

}
