/*
 * Opens a bundled asset, parses it as UTF-8 JSON into the given class with Gson, and returns the
 * result. When the asset can't be opened or parsed, it logs the error and returns null instead of
 * throwing.
 */
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.AppUtils2;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON file bundled in the app's assets.
 */
public final class AssetJsonReader {
    private AssetJsonReader() {
    }

    public static <T> T readJson(String name, Class<T> clazz) {
        // Try-with-resources closes the reader, and the asset stream under it, whether parsing
        // succeeds or fails.
        try (Reader reader = new InputStreamReader(AppUtils2.getContext().getAssets().open(name),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, clazz);
        } catch (Exception e) {
            Logger2.error("AssetJsonReader", "read " + name, e);
            return null;
        }
    }
}
