// Stand-in for the launcher-shortcut library used by the game SDK (not on any registry): pins shortcuts through ShortcutManagerCompat and reports the launcher's answer.
package com.cmcm.shortcut.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutCoreManager {
    private static final ShortcutCoreManager INSTANCE = new ShortcutCoreManager();
    private static final String EXTRA_ID = "shortcut_id";
    private static final String EXTRA_NAME = "shortcut_name";

    private final List<ShortcutListener> callbacks = new ArrayList<>();
    private Context appContext;

    private final BroadcastReceiver createdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra(EXTRA_ID);
            String name = intent.getStringExtra(EXTRA_NAME);
            for (ShortcutListener listener : snapshot()) {
                listener.onShortcutCreated(id, name, "");
            }
        }
    };

    private ShortcutCoreManager() {
    }

    public static ShortcutCoreManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(createdAction(appContext));
        if (Build.VERSION.SDK_INT >= 26) {
            appContext.registerReceiver(createdReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(createdReceiver, filter);
        }
    }

    public synchronized void addCallback(ShortcutListener listener) {
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    /**
     * Asks the launcher to pin the shortcut. A launcher that cannot pin is reported through
     * onPermissionResult(false); a pinned one through onShortcutCreated.
     */
    public void createShortcut(Context context, ShortcutRequest request) {
        init(context);
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            notifyPermission(false);
            return;
        }
        Intent launch = request.intent != null ? request.intent : new Intent();
        if (launch.getAction() == null) {
            launch.setAction(Intent.ACTION_VIEW);
        }
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, request.id)
                .setShortLabel(request.shortLabel != null ? request.shortLabel : request.id)
                .setIntent(launch);
        if (request.longLabel != null) {
            builder.setLongLabel(request.longLabel);
        }
        if (request.icon != null) {
            builder.setIcon(IconCompat.createWithBitmap(toBitmap(request.icon)));
        }
        Intent created = new Intent(createdAction(context)).setPackage(context.getPackageName())
                .putExtra(EXTRA_ID, request.id)
                .putExtra(EXTRA_NAME, request.shortLabel != null ? request.shortLabel.toString() : request.id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getBroadcast(context, request.id.hashCode(), created, flags);
        boolean asked = ShortcutManagerCompat.requestPinShortcut(context, builder.build(), pending.getIntentSender());
        if (!asked) {
            notifyPermission(false);
        }
    }

    /**
     * Opens the app's system settings page, where launcher permissions are granted.
     */
    public void openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void notifyPermission(boolean granted) {
        for (ShortcutListener listener : snapshot()) {
            listener.onPermissionResult(granted);
        }
    }

    private synchronized List<ShortcutListener> snapshot() {
        return new ArrayList<>(callbacks);
    }

    private static String createdAction(Context context) {
        return context.getPackageName() + ".SHORTCUT_CREATED";
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
