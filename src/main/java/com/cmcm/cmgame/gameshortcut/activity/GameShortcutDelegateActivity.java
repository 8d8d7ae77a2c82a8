package com.cmcm.cmgame.gameshortcut.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cmcm.cmgame.byte_.model.GameShortcutInfo;
import com.cmcm.cmgame.deeplink.UriRouter;

/**
 * The home-screen shortcut's target: routes the shortcut's uri (e.g. cfgame://game?game_id=...)
 * and closes.
 */
public class GameShortcutDelegateActivity extends Activity {

    /**
     * The shortcut's launch intent; the info's id holds the uri to open.
     */
    public static Intent getIntent(Context context, GameShortcutInfo info) {
        Intent intent = new Intent(context, GameShortcutDelegateActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(info.getGameId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            UriRouter.routeUri(this, getIntent().getData());
        }
        finish();
    }
}
