/*
 * True only if the app's requested permissions include every entry of
 * ShortcutConstants.SHORTCUT_PERMISSIONS.
 */
package com.cmcm.cmgame.byte_.shortcut;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.utils.DeviceUtils;

public class ShortcutPermissionChecker {

  public static boolean hasShortcutPermissions(@NonNull Context context) {
    return DeviceUtils.getAllRequestedPermissions(context).containsAll(ShortcutConstants.SHORTCUT_PERMISSIONS);
  }
}
