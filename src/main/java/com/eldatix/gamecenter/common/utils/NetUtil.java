/*
 * Answers connectivity questions from the active network reported by the system connectivity
 * service.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetUtil {

    /**
     * Goes through the application context and returns null when the service is missing or no
     * network is active; both checks treat null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * @return whether any network is connected
     */
    public static boolean NetWorkCheck(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return whether the connected network is Wi-Fi
     */
    public static boolean WifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only TYPE_WIFI counts, so mobile or any other connected type gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
