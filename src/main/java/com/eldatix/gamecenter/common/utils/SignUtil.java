package com.eldatix.gamecenter.common.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of a request's fields: the non-empty fields other than "sign", sorted by name and
 * joined as name=value&..., followed by "key=" and the app secret; upper-case MD5 hex.
 */
public final class SignUtil {

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private SignUtil() {
    }

    public static String createSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || "".equals(value.toString())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        sb.append("key=").append(APP_SECRET);
        return EncryptUtils.encryptMD5ToString(sb.toString());
    }
}
