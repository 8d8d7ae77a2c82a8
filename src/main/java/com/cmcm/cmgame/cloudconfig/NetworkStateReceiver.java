package com.cmcm.cmgame.cloudconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.cmgame.cloudconfig.net.NetUtils;

/**
 * When the screen comes on or the network changes, an expired cloud config is fetched again.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtils.isNetworkAvailable(context)) {
            CloudConfigLoader.loadOrWaitConfig();
        }
    }
}
