package com.eldatix.yblib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

/**
 * Device ids, channel ids and app flags, kept in StoreImpl.
 */
public final class ConfigUtils {

    public static final String KEY_AGREEMENT_PRIVACY = "user_protocol";
    public static final String KEY_UNION_ID = "UNION_ID";
    public static final String KEY_FIRST_LINK_TIME = "FIRST_LINK_TIME";
    public static final String KEY_PACKAGE_CHANNEL = "PACKAGE_PLATFORM_CHANNEL";
    public static final String KEY_APK_SIGNATURE = "APK_SIGNATURE";

    /**
     * Manifest meta-data that names the channel the APK was built for.
     */
    public static final String META_CHANNEL = "CHANNEL";

    /**
     * Channel id when the package carries none.
     */
    public static final String NO_CHANNEL = "-1";

    private ConfigUtils() {
    }

    // ---------------- privacy ----------------

    public static boolean hasAgreementPrivacy() {
        return StoreImpl.getInstance().getBoolean(KEY_AGREEMENT_PRIVACY, false);
    }

    public static void agreementPrivacy() {
        StoreImpl.getInstance().putBoolean(KEY_AGREEMENT_PRIVACY, true);
    }

    // ---------------- signature ----------------

    /**
     * MD5 (upper-case hex) of the first signing certificate of the package; also stored under
     * KEY_APK_SIGNATURE. Empty when the package is unknown.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getApkSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            String md5 = EncryptUtils.encryptMD5ToString(signatures[0].toByteArray());
            StoreImpl.getInstance().putString(KEY_APK_SIGNATURE, md5);
            return md5;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---------------- union id / first link time ----------------

    public static String getUnionId() {
        return StoreImpl.getInstance().getString(KEY_UNION_ID, "");
    }

    public static void saveUnionId(String unionId) {
        StoreImpl.getInstance().putString(KEY_UNION_ID, unionId);
    }

    /**
     * First link time as sent with every request; "0" while unknown.
     */
    public static String getFirstLinkTime() {
        String time = getUserFirstLinkTime();
        return TextUtils.isEmpty(time) ? "0" : time;
    }

    /**
     * First link time given by the union-id server; empty while unknown.
     */
    public static String getUserFirstLinkTime() {
        return StoreImpl.getInstance().getString(KEY_FIRST_LINK_TIME, "");
    }

    public static void saveFirstLinkTime(String firstLinkTime) {
        StoreImpl.getInstance().putString(KEY_FIRST_LINK_TIME, firstLinkTime);
    }

    // ---------------- device ids ----------------

    /**
     * IMEI, or "" when it cannot be read (no permission, or Android 10 and later).
     */
    public static String getImei() {
        String imei = getImeiOrNull();
        return imei == null ? "" : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiOrNull() {
        try {
            TelephonyManager tm = (TelephonyManager) com.blankj.utilcode.util.Utils.getApp()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? null : imei;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOaid() {
        return "";
    }

    /**
     * The OAID is given by the device makers' OAID SDK, which this build does not carry, so the
     * id stays empty.
     */
    public static void initOaid(Context context) {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    // ---------------- channels ----------------

    /**
     * Channel the install is attributed to: the one saved from the channel server, else the
     * package's own channel; NO_CHANNEL ("-1") when neither is known.
     */
    public static String getPackagePlatformChannelId(Context context) {
        String channel = StoreImpl.getInstance().getString(KEY_PACKAGE_CHANNEL, "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String packageChannel = readMetaChannel(context);
        return TextUtils.isEmpty(packageChannel) ? NO_CHANNEL : packageChannel;
    }

    public static void savePackagePlatformChannelId(String channelId) {
        StoreImpl.getInstance().putString(KEY_PACKAGE_CHANNEL, channelId);
    }

    /**
     * Channel the APK was built for (manifest meta-data CHANNEL), "0" when it names none.
     */
    public static String getDefaultChannelId(Context context) {
        String packageChannel = readMetaChannel(context);
        return TextUtils.isEmpty(packageChannel) ? "0" : packageChannel;
    }

    private static String readMetaChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get(META_CHANNEL);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
