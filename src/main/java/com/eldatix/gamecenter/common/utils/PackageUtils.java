/*
 * Reads this app's own version name and code from the package manager.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of this app.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask for no extra package data, since only the version fields are read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode is the deprecated int field. Like getVersionName's "", the 0 is returned only
     * when the lookup throws NameNotFoundException.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
