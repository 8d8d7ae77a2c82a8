/*
 * Thin Gson wrappers that parse JSON into a class or a generic type and turn objects back into
 * JSON, all through one shared Gson.
 */
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson in and out; a body that does not parse gives null.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            // Any parse error, such as malformed text, returns null instead of throwing.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(TypeToken<T> type, String json) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
