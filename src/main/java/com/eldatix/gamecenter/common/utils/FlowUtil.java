package com.eldatix.gamecenter.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.eldatix.yblib.utils.store.StoreImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * Mobile-data warning for running downloads, following the traffic setting "network_data"
 * (-1 no limit, 0 Wi-Fi only, n: ask before a download needs more than n MB of mobile data).
 * Called on the main thread with every progress event.
 */
public class FlowUtil {

    public static final String KEY_NETWORK_DATA = "network_data";
    /**
     * Urls the user allowed to go on over mobile data in this process.
     */
    private static final Set<String> allowedUrls = new HashSet<>();
    /**
     * Urls whose warning dialog is showing.
     */
    private static final Set<String> askingUrls = new HashSet<>();

    /**
     * Pauses the download of info when it may not (or may not without asking) use mobile data,
     * and asks the user; on "continue" the callback restarts it.
     */
    public static void flowWarnRemind(AppInfo info, long speed, CallBack callBack) {
        if (info == null || speed <= 0) {
            return;
        }
        String url = info.getGameDownloadUrl();
        if (url == null || allowedUrls.contains(url) || askingUrls.contains(url)) {
            return;
        }
        if (!NetUtil.NetWorkCheck(Utils.getApp()) || NetUtil.WifiConnected(Utils.getApp())) {
            return;
        }
        int limitMb = StoreImpl.getInstance().getInt(KEY_NETWORK_DATA, -1);
        if (limitMb < 0) {
            return;
        }
        if (limitMb == 0) {
            DownloadImpl.getInstance().pauseDownload(url);
            ToastUtils.showShort(R.string.flow_wifi_only);
            return;
        }
        long remain = Math.max(0, info.getFileTotalSize() - info.getDownloadedLen());
        if (remain <= limitMb * 1024L * 1024L) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DownloadImpl.getInstance().pauseDownload(url);
        askingUrls.add(url);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.flow_warn_title)
                .setMessage(StringUtils.getString(R.string.flow_warn_message, Util.getNetFileSize(remain)))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.flow_warn_continue, (dialog, which) -> {
                    allowedUrls.add(url);
                    if (callBack != null) {
                        callBack.startDownload();
                    }
                })
                .setOnDismissListener(dialog -> askingUrls.remove(url))
                .show();
    }

    public interface CallBack {
        void startDownload();
    }
}
