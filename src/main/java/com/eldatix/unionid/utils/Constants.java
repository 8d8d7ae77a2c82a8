package com.eldatix.unionid.utils;

public final class Constants {

    /**
     * Whether the union-id library logs.
     */
    public static boolean SHOW_LOG = false;

    private Constants() {
    }
}
