package com.eldatix.gamecenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eldatix.gamecenter.common.utils.FlowUtil;
import com.eldatix.gamecenter.common.utils.NetUtil;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.eldatix.yblib.utils.store.StoreImpl;

/**
 * Connectivity changes: when the device falls back to mobile data and the traffic setting allows
 * downloads on Wi-Fi only, every running download is paused.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    public static final String TAG = NetChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean mobile = NetUtil.NetWorkCheck(context) && !NetUtil.WifiConnected(context);
        if (mobile && StoreImpl.getInstance().getInt(FlowUtil.KEY_NETWORK_DATA, -1) == 0) {
            DownloadImpl.getInstance().cancelAllTasks();
        }
    }
}
