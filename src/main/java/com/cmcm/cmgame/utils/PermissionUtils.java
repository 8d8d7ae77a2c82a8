/*
 * Checks that the app context holds every permission in the game screen's permission list.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cmcm.cmgame.activity.PermissionRequestActivity;

/**
 * Whether the permissions the game screen asks for are held.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean isGranted() {
        Context context = AppUtils2.getContext();
        for (String permission : PermissionRequestActivity.PERMISSIONS) {
            // Stops at the first permission not granted; an empty list counts as all granted.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
