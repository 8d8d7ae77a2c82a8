package com.eldatix.gamecenter.common;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.bean.ChannelInfo;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import game.api.GameApiService;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the channel server once which channel this install belongs to and keeps the answer as the
 * package platform channel.
 */
public final class ChannelInfoManager {

    private static final String KEY_CHANNEL_REQUESTED = "CHANNEL_INFO_REQUESTED";

    private ChannelInfoManager() {
    }

    private static class Holder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
    }

    public static ChannelInfoManager get() {
        return Holder.INSTANCE;
    }

    /**
     * Runs next on the main thread once the channel is known, or at once when it was asked before;
     * a failed request runs it too, and asks again on the next start.
     */
    public void requestChannelInfo(FragmentActivity activity, Runnable next) {
        if (StoreImpl.getInstance().getBoolean(KEY_CHANNEL_REQUESTED, false)) {
            next.run();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("packageName", AppUtils.getAppPackageName());
        params.put("androidId", ConfigUtils.getAndroidId(Utils.getApp()));
        params.put("imei", ConfigUtils.getImei());
        params.put("oaid", ConfigUtils.getOaid());
        params.put("defaultChannel", ConfigUtils.getDefaultChannelId(Utils.getApp()));
        YBClient.getInstance().create(GameApiService.class)
                .getChannelInfo(params)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(activity))
                .subscribe(new ResultCallback<ChannelInfo>() {
                    @Override
                    public void onSuccess(ChannelInfo info) {
                        if (info != null && !TextUtils.isEmpty(info.getChannel())) {
                            ConfigUtils.savePackagePlatformChannelId(info.getChannel());
                        }
                        StoreImpl.getInstance().putBoolean(KEY_CHANNEL_REQUESTED, true);
                        next.run();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        next.run();
                    }
                });
    }
}
