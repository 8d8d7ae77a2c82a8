/*
 * Reads the host app's PackageInfo for its version name, version code and first install time,
 * returning empty or zero values when the package can't be found.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's version and install time.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo(AppUtils2.getContext());
        // Empty string when the info or its versionName is missing.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static long getInstallTime() {
        PackageInfo info = packageInfo(AppUtils2.getContext());
        // Milliseconds since the epoch of the first install, or 0.
        return info != null ? info.firstInstallTime : 0L;
    }
}
