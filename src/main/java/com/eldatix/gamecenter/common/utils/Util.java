/*
 * Small helpers: readable byte sizes, random six-digit codes, an object's fields as a map, and a
 * jump to the app's settings page.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class Util {

    private static final Random RANDOM = new Random();

    private Util() {
    }

    /**
     * Size in bytes as text: "512B", "1.5KB", "12.3MB", "1.2GB".
     */
    public static String getNetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Each branch divides by the unit of its range, so 1536 gives 1.5KB and 5 * 1024 * 1024
        // gives 5.0MB. The default locale may print a comma as the decimal mark.
        if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.getDefault(), "%.1fGB", size / (1024f * 1024 * 1024));
    }

    /**
     * Six random digits.
     */
    public static String randomSixNumber() {
        // %06d pads with zeros, so 42 becomes "000042".
        return String.format(Locale.getDefault(), "%06d", RANDOM.nextInt(1000000));
    }

    /**
     * The object's own non-static fields that are not null, by field name.
     */
    public static Map<String, Object> getObjectToMap(Object object) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        // getDeclaredFields returns only this class's own fields, so inherited fields are left
        // out; setAccessible lets private fields be read.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(object);
            if (value != null) {
                map.put(field.getName(), value);
            }
        }
        return map;
    }

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public static void goPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // This flag is needed when context is not an activity, because starting an activity from
        // elsewhere requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
