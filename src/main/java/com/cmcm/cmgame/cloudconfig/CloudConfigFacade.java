/*
 * Static entry points for reading typed cloud configuration values. Each call forwards to
 * ConfigJsonCache, which finds the JSON object stored for a func type and section. The caller's
 * default is returned when that object or the key is absent.
 */
package com.cmcm.cmgame.cloudconfig;

import com.cmcm.cmgame.cloudconfig.config.ConfigJsonCache;

import java.util.Random;

public class CloudConfigFacade {
    public static final Random random = new Random();

    public static int getInt(int funcType, String section, String key, int defaultValue) {
        return ConfigJsonCache.getInt(funcType, section, key, defaultValue);
    }

    public static long getLong(int funcType, String section, String key, long defaultValue) {
        return ConfigJsonCache.getLong(funcType, section, key, defaultValue);
    }

    public static String getString(int funcType, String section, String key, String defaultValue) {
        return ConfigJsonCache.getString(funcType, section,key,defaultValue);
    }
}
