/*
 * Answers two questions: is the active network connected, and may uploads use it under the scope
 * ConsumerThread reports? A null context, or no ConnectivityManager, counts as no network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.stat.ConsumerThread;
import app.upload.NetworkScope;

/**
 * 网络状态
 */
public final class NetworkUtils2 {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Connected, and on WiFi when the upload scope is ONLY_WIFI.
     */
    public static boolean isNetworkAllowed(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any scope other than ONLY_WIFI accepts every connected network type. ONLY_WIFI also
        // needs the active network to be WiFi.
        return ConsumerThread.getUploadScope() != NetworkScope.ONLY_WIFI
                || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
