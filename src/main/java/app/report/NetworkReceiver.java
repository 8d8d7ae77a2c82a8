/*
 * Receives broadcasts for a ReportManager and chooses what to do by their action; a null or empty
 * action is ignored. A connectivity change schedules the manager's periodic report runnable 20
 * seconds later on the manager's handler, but only when that handler exists and no report pass is
 * active. A locale change calls PacketBuilder.init again, which looks up the public-field item
 * again and merges the field table's values into the common values.
 */
package app.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.SdkLog;

public final class NetworkReceiver extends BroadcastReceiver {
    public final ReportManager owner;

    public NetworkReceiver(ReportManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (ReportManager.getHandler(owner) != null && !ReportManager.isServiceActive(owner)) {
                    // 启动自动上报
                    ReportManager.getHandler(owner).postDelayed(ReportManager.toPeriodicReport(owner), 20000L);
                    return;
                }
            }else if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                SdkLog.logDebug("本地环境发生变化");
                PacketBuilder.getInstance().init();
            }
    }
}
