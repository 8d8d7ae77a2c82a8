// Stand-in for XXPermissions (not served by Maven Central): runtime permission requests over ActivityCompat, results through a headless fragment.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Permissions already granted are reported at once; the rest are asked for.
     */
    public void request(OnPermission callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<String> denied = deniedOf(activity, permissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        // Every name, special ones such as SYSTEM_ALERT_WINDOW included, goes to the runtime
        // request in this stub, while XXPermissions opens the system settings page for such
        // special permissions.
        PermissionFragment.request(activity, new ArrayList<>(permissions), callback);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return deniedOf(context, Arrays.asList(permissions)).isEmpty();
    }

    static List<String> deniedOf(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
