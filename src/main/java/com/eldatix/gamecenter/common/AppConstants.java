package com.eldatix.gamecenter.common;

import android.Manifest;

/**
 * App-wide constants.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /**
     * Asked for at start: phone state (device id) and storage (downloads, video cache).
     */
    public static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Needed before files are written to external storage.
     */
    public static final String[] filePermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
