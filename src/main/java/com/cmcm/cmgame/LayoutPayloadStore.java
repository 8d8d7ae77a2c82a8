package com.cmcm.cmgame;

/**
 * The last layout payload the server handed out, sent back with later requests.
 */
public final class LayoutPayloadStore {
    private static volatile String payload = "";

    private LayoutPayloadStore() {
    }

    public static void save(String value) {
        payload = value != null ? value : "";
    }

    public static String get() {
        return payload;
    }
}
