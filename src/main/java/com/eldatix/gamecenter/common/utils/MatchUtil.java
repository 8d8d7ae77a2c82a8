package com.eldatix.gamecenter.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for user input.
 */
public final class MatchUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private MatchUtil() {
    }

    /**
     * True for an 11-digit mainland mobile number, such as 13800138000.
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
