/*
 * Reads device and app facts from Android system services and Build constants, each method on its
 * own. getAndroidId, getMnc and getAppVersionCode return "" or 0 when their lookup throws.
 * getLanguage catches nothing, so it needs a context with resources.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 设备信息读取
 */
public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mobile network code from the SIM operator ("46001" gives 1); 0 when unknown.
     */
    public static short getMnc(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager == null ? null : manager.getSimOperator();
            // The operator string is the three-digit MCC followed by the MNC, so a string of three
            // characters or fewer has no MNC part. Non-digits make parseShort throw, which ends in
            // the catch and returns 0.
            if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
                return Short.parseShort(operator.substring(3));
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        }
        return 0;
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Gives values such as "zh_CN". A locale with no country gives something like "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns 0 if the package lookup throws.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
