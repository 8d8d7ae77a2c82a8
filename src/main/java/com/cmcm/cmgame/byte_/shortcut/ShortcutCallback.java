/*
 * Reacts to shortcut-creation and permission events from the shortcut library on behalf of a
 * ShortcutManager. A creation event only counts if its id is still in the owner's pending game-id
 * set, and handling it removes the id. A permission result that does not need intercepting sends
 * the user to the permission settings with a long toast.
 */
package com.cmcm.cmgame.byte_.shortcut;

import android.content.Context;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.shortcut.core.ShortcutCoreManager;
import com.cmcm.shortcut.core.ShortcutStateListener;

public class ShortcutCallback extends ShortcutStateListener {
    public final ShortcutManager owner;

    public ShortcutCallback(ShortcutManager owner) {
        this.owner = owner;
    }

    @Override
    public void onShortcutCreated(String shortcutId, String shortcutName, String shortcutExtra) {
        // Because the id is removed, a repeat callback for the same shortcut shows no second toast
        // and sends no second report.
        if (ShortcutManager.getShortcutGameIds(owner).remove(shortcutId)) {
            Context context = AppUtils2.getAppContext();
            Toast.makeText(context,
                    R.string.cmgame_sdk_create_game_shortcut_create_success_tips,
                    Toast.LENGTH_SHORT).show();

            ShortcutManager.reportShortcutCreated(owner, shortcutName);
        }
    }

    @Override
    public void onPermissionResult(boolean needIntercept) {
        if (!needIntercept) {
            Context context = AppUtils2.getAppContext();
            ShortcutCoreManager.getInstance().openPermissionSetting(context);
            Toast.makeText(context, R.string.cmgame_sdk_create_game_shortcut_open_setting_tips,
                    Toast.LENGTH_LONG).show();
        }
    }
}
