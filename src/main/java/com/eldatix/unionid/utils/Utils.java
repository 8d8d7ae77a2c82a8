/*
 * Gathers device facts and signs request values for the union-id library. Readings that need a
 * Context use InitUnionId.Builder.context and give "" or false when it is null; signatures are the
 * lowercase MD5 hex of the values followed by APP_SECRET. The first link time is cached in
 * FirstLinkTime and backed by UnionIdPrefsUtil, so those methods need UnionIdPrefsUtil.init to
 * have run.
 */
package com.eldatix.unionid.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.eldatix.unionid.InitUnionId;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Device readings and request signing of the union-id library. Needs InitUnionId.Builder's
 * context.
 */
public final class Utils {

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private static final String KEY_FIRST_LINK_TIME = "user_first_link_time";

    /**
     * One shared generator for request ids and nonces.
     */
    private static final Random RANDOM = new Random();

    /**
     * First link time known in this process; empty until read or received.
     */
    public static String FirstLinkTime = "";

    private Utils() {
    }

    private static Context context() {
        return InitUnionId.Builder.context;
    }

    // ---------------- request id / signing ----------------

    public static String getTid() {
        // Current milliseconds followed by six zero-padded random digits; a draw of 42 appends
        // "000042".
        return System.currentTimeMillis() + String.format("%06d", RANDOM.nextInt(1000000));
    }

    public static String getSign(String tid) {
        // APP_SECRET is appended to the tid with no separator before hashing.
        return md5Hex(tid + APP_SECRET);
    }

    public static String getRandomNonce() {
        // Always six digits: draws below 100000 are left-padded with zeros.
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /**
     * MD5 hex of the non-empty values, sorted as strings and joined, followed by the app secret.
     */
    public static String getSignature(String nonce, String timestamp, String imei, String imei2,
                                      String androidId, String oaid, String channelId, String verName) {
        // Empty and null values are skipped, so a missing imei2 or oaid leaves no gap in the
        // hashed text; the argument order does not matter either, since signValues sorts.
        List<String> values = new ArrayList<>();
        for (String value : new String[]{nonce, timestamp, imei, imei2, androidId, oaid, channelId, verName}) {
            if (!TextUtils.isEmpty(value)) {
                values.add(value);
            }
        }
        return signValues(values);
    }

    public static String getSignatureByMap(Map<String, String> map) {
        List<String> values = new ArrayList<>();
        // Only the map's values are signed; its keys and iteration order play no part.
        for (String value : map.values()) {
            if (!TextUtils.isEmpty(value)) {
                values.add(value);
            }
        }
        return signValues(values);
    }

    private static String signValues(List<String> values) {
        // Sorting uses String.compareTo, so "10" comes before "9"; for values "b1" and "a2" the
        // hashed text is "a2b1" followed by APP_SECRET.
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        sb.append(APP_SECRET);
        return md5Hex(sb.toString());
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two lowercase hex digits even when it is negative,
                // giving a 32-character result.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm of the Java platform, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    // ---------------- first link time ----------------

    /**
     * The known first link time, "0" while unknown.
     */
    public static String getFirstLinkTime() {
        // Preferences are read only while the cached value is empty, so once set the process keeps
        // using FirstLinkTime without a lookup.
        if (TextUtils.isEmpty(FirstLinkTime)) {
            FirstLinkTime = UnionIdPrefsUtil.getInstance().getString(KEY_FIRST_LINK_TIME, "");
        }
        // Example: with nothing stored the cache stays "" and the caller gets "0".
        return TextUtils.isEmpty(FirstLinkTime) ? "0" : FirstLinkTime;
    }

    /**
     * Saves the time; a value from the union-id server (overwrite) replaces a stored one, any other
     * value is kept only when none is stored yet.
     */
    public static void saveFirstLinkTime(String time, boolean overwrite) {
        // Empty input never erases a stored time.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String stored = UnionIdPrefsUtil.getInstance().getString(KEY_FIRST_LINK_TIME, "");
        // A stored "0" counts as empty. Example: stored "0" with overwrite false saves the new
        // time; stored "1234" with overwrite false is kept and FirstLinkTime is left unchanged.
        if (overwrite || TextUtils.isEmpty(stored) || "0".equals(stored)) {
            UnionIdPrefsUtil.getInstance().putString(KEY_FIRST_LINK_TIME, time);
            FirstLinkTime = time;
        }
    }

    // ---------------- device ----------------

    public static boolean hasNetWork() {
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connecting or absent network reads as false.
        return info != null && info.isConnected();
    }

    /**
     * IMEI of the first slot, "" when it cannot be read.
     */
    public static String getImei() {
        return readImei(0);
    }

    /**
     * IMEI of the second slot, "" when there is none or it equals imei.
     */
    public static String getImei2(String imei) {
        String imei2 = readImei(1);
        // Devices that report the same IMEI for both slots yield "" here.
        return imei2.equals(imei) ? "" : imei2;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(int slot) {
        try {
            // A null context or TelephonyManager makes this throw, and the catch below turns that
            // into "".
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei;
            // Android O and later use getImei(slot), M to N use getDeviceId(slot), and older
            // systems know one device id only, so slot 1 is always "" there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slot);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(slot);
            } else {
                imei = slot == 0 ? tm.getDeviceId() : "";
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Also covers a missing phone-state permission, which surfaces as SecurityException.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * OAID as given by the host app's listener.
     */
    public static String getOaid() {
        if (InitUnionId.deviceInfoLinstener == null) {
            return "";
        }
        String oaid = InitUnionId.deviceInfoLinstener.oaid();
        return oaid == null ? "" : oaid;
    }

    public static String getAndroidDeviceProduct() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * SDK level of the system.
     */
    public static String getVersion_Release() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Version name of the system.
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenDensity() {
        Context context = context();
        // The display scale factor as text, e.g. "2.0" or "2.75".
        return context == null ? "" : String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Screen size as "width_height" in pixels.
     */
    public static String getResolution() {
        Context context = context();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080 by 2340 pixels gives "1080_2340".
        return dm.widthPixels + "_" + dm.heightPixels;
    }
}
