/*
 * Builds request URLs by adding query parameters, skipping any key already present, and reads or
 * flips debug switches stored in PreferencesUtils. appendCommonParams adds the console flag (only
 * when it is on), the country, the uid and the device details. Every append goes through
 * appendParam, which falls back to appendRawParam.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class SDKUtil {

    private static final String KEY_SUPER_CONSOLE = "sp_sdk_console_switch";

    private static final String KEY_SUPER_WRITE_LOG = "sp_sdk_write_log_switch";

    private static final String KEY_SUPER_FIRST_PACKAGE = "sp_sdk_first_package_switch";

    /**
     * Each step goes through appendParam, so a parameter already in the URL keeps its existing
     * value.
     */
    public static String appendCommonParams(String url) {
        Context context = AppUtils2.getContext();
        if (isVconsoleOpen()) {
            url = SDKUtil.appendParam(url, "vconsole", "true");
        }
        url = appendParam(url, "cn", AppUtils2.getCn());
        url = appendParam(url, "uid", Long.toString(AppUtils2.getUid()));

        url = appendParam(url, "xaid", DeviceUtils.getAndroidId(context));
        url = appendParam(url, "brand", DeviceUtils.getPhoneBrand());
        url = appendParam(url, "model", DeviceUtils.getPhoneModel());
        url = appendParam(url, "api_level", Integer.toString(DeviceUtils.getPhoneSDKByInt()));
        return url;
    }

    public static String appendRawParam(String url, String paramItem) {
        // A null or empty url is returned unchanged, so no parameter is ever added to it.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (!url.contains(paramItem)) {
            return url + (url.contains("?") ? "&" : "?") + paramItem;
        }

        return url;
    }

    public static String appendParam(String url, String key, String val) {
        // Both key and value are percent-encoded before they are joined.
        String cur = Uri.encode(key) + "=" + Uri.encode(val);
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        // The isHierarchical guard is needed because getQueryParameter throws on opaque URIs such
        // as "mailto:x". Those skip this check and rely on the substring test instead.
        if (uri != null && uri.isHierarchical() && uri.getQueryParameter(key) != null) {
            return url;
        }
        return appendRawParam(url, cur);
    }

    public static void setWriteLogEnabled(boolean enabled) {
        PreferencesUtils.putBoolean(KEY_SUPER_WRITE_LOG, enabled);
    }

    public static boolean isLowApiLevel() {
        // True for API level 22 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isWriteLogEnabled() {
        return PreferencesUtils.getBoolean(KEY_SUPER_WRITE_LOG, false);
    }

    public static boolean isFirstPackageEnabled() {
        return PreferencesUtils.getBoolean(KEY_SUPER_FIRST_PACKAGE, false);
    }

    public static boolean isValidLength(String lengthString)
    {
        if (TextUtils.isEmpty(lengthString)){
            return false;
        }
        // Valid when the text has at least 5 characters. Null or empty text is never valid.
        int lengthInt=5;
        boolean isValid= lengthString.length()>=lengthInt;
        return isValid;
    }

    /**
     * Flips the stored value. The default is off, so the first toggle turns it on.
     */
    public static void toggleFirstPackageSwitch() {
        boolean firstPackageEnabled = isFirstPackageEnabled();
        PreferencesUtils.putBoolean(KEY_SUPER_FIRST_PACKAGE, !firstPackageEnabled);
    }

    public static boolean isVconsoleOpen() {
        return PreferencesUtils.getBoolean(KEY_SUPER_CONSOLE, false);
    }

    public static void toggleVconsole() {
        boolean vconsoleOpen = isVconsoleOpen();
        PreferencesUtils.putBoolean(KEY_SUPER_CONSOLE, !vconsoleOpen);
    }
}
