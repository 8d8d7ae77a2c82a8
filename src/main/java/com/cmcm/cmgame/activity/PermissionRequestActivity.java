/*
 * requestPermission stores the callback and starts this screen, which asks for both PERMISSIONS in
 * one request with the given code. The result finishes the screen and calls the callback only when
 * every permission was granted; a denial drops the callback without a call.
 */
package com.cmcm.cmgame.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cmcm.cmgame.utils.ActivityUtils;

/**
 * A screen without a view that asks for the game's permissions and tells the waiting callback
 * when they are granted.
 */
public class PermissionRequestActivity extends Activity {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * Only one callback waits at a time; a second request before the result replaces the first.
     */
    private static PermissionCallback pendingCallback;

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public static void requestPermission(Context context, PermissionCallback callback, int requestCode) {
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        ActivityUtils.start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to request code 1 when the extra is absent.
        requestPermissions(PERMISSIONS, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as from a cancelled request, counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Cleared before finishing so a later request never sees this callback.
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        finish();
        if (granted && callback != null) {
            callback.onPermissionGranted();
        }
    }
}
