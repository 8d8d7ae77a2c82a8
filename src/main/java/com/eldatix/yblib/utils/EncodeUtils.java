package com.eldatix.yblib.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Random;

/**
 * Request id (_tid) and its signature (_sign) sent with the common parameters.
 */
public final class EncodeUtils {

    private static final String SIGN_SECRET = "YOUR_APP_SECRET";

    private static final Random RANDOM = new Random();

    private EncodeUtils() {
    }

    /**
     * Milliseconds now followed by six random digits.
     */
    public static String getTid() {
        return System.currentTimeMillis() + String.format("%06d", RANDOM.nextInt(1000000));
    }

    /**
     * Lower-case MD5 hex of the tid joined with the app secret.
     */
    public static String getSign(String tid) {
        return EncryptUtils.encryptMD5ToString(tid + SIGN_SECRET).toLowerCase();
    }
}
