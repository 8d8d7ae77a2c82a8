/*
 * Static holder for the app context, app id and channel used by the config network layer, plus
 * checks of the device's current connectivity. The context and the app id are write-once: once a
 * non-null context or non-empty id is stored, later setters are ignored. The channel is
 * overwritten on every call.
 */
package com.cmcm.cmgame.cloudconfig.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetUtils {

	public static Context appContext = null;
	public static String appId = "";
	public static String channel;

	public static Context getAppContext() {

		return appContext;
	}

	public static void setAppContext(Context appContext) {
		if (NetUtils.appContext == null) {
			NetUtils.appContext = appContext;
		}
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppIdIfEmpty(String appId) {
		if (TextUtils.isEmpty(NetUtils.appId)) {
			NetUtils.appId = appId;
		}

	}

	public static String getChannel() {
		return channel;
	}

	public static void setChannel(String channel) {
		NetUtils.channel = channel;

	}

	/**
	 * The first argument fills appId only when none is set yet; the second always replaces
	 * channel.
	 */
	public static void init(String appid, String channel) {

		setAppIdIfEmpty(appid);
		setChannel(channel);

	}

	public static boolean isNetworkAvailable(Context context) {

		boolean available = false;
		try {
			if (context != null) {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					// Availability comes from the active network. A null context, no active
					// network or any exception reports false.
					if (info != null && info.isAvailable()) {
						available = true;
					}
				}
			}
		} catch (Exception ignored) {
		}

		return available;
	}


	public static boolean isWifiConnected(Context ctx) {
		if (ctx == null) {
			return false;
		}

		try {
			ConnectivityManager mgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr == null) {
				return false;
			}
			// Checks the Wi-Fi network specifically, so a connected mobile network alone gives
			// false.
			final NetworkInfo netInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (netInfo == null) {
				return false;
			}
			if (netInfo != null
					&& netInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}
}
