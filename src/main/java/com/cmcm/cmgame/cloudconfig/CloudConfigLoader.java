/*
 * Decides at startup whether to reuse cached cloud configuration or fetch fresh data. register
 * wires the network layer and the provider into the config layer, then calls loadOrWaitConfig,
 * which checks a per-channel timestamp kept in preferences. Within 30 minutes of that timestamp it
 * schedules a task that reloads the on-disk cache. Otherwise it attaches a ConfigRefreshListener
 * to the updater and starts the updater if it is idle. register also listens for screen-on and
 * connectivity broadcasts.
 */
package com.cmcm.cmgame.cloudconfig;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcm.cmgame.cloudconfig.config.CloudConfigUpdater;
import com.cmcm.cmgame.cloudconfig.net.NetUtils;
import com.cmcm.cmgame.cloudconfig.provider.ConfigProviderHolder;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.TaskExecutor;

import java.util.concurrent.TimeUnit;

public class CloudConfigLoader {

	public static String getCacheKey() {
		return buildCacheKey();
	}

	// 是否过期
	public static boolean isCacheExpired() {
		// A missing timestamp reads as 0, so the first check on a device always counts as expired.
		long time = PreferencesUtils.getLong(buildCacheKey(), 0L);
		boolean expired = false;
		long curTime = System.currentTimeMillis();
		// When expired, the current time is stored at once. A second call within 30 minutes
		// therefore reports not expired even if the fetch has not finished; ConfigRefreshListener
		// overwrites the time again on success.
		if (curTime - time >= getCacheExpireMillis()) {
			expired = true;
			PreferencesUtils.putLong(buildCacheKey(), curTime);
		}
		return expired;
	}

	public static void scheduleReloadTask() {
		TaskExecutor.addTask(new ReloadCloudConfigTask());
	}

	public static void init() {
		loadOrWaitConfig();
	}

	public static void register() {
		NetUtils.setAppContext(AppUtils2.getContext());

		// 注入云配置数据提供类
		ConfigProviderHolder.setProvider(new CloudConfigProvider());

		NetUtils.init(AppUtils2.getChannel(), "minigamesdk");
		CloudConfigUpdater.getInstance().init();

		loadOrWaitConfig();
		// 注册屏幕点亮广播监听以及网络切换监听
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
		Context context = AppUtils2.getContext();
		context.registerReceiver(networkStateReceiver, mFilter);

	}

	// 加载缓存或者等待新的刷新
	public static void loadOrWaitConfig() {
		if (!isCacheExpired()) {
			scheduleReloadTask();
		} else {
			ConfigRefreshListener listener = new ConfigRefreshListener();
			CloudConfigUpdater.getInstance().addListener(listener);
			if (!CloudConfigUpdater.getInstance().isRunning()) {
				CloudConfigUpdater.getInstance().start(listener);
			}
		}
	}

	public static long getCacheExpireMillis() {
		long minities = 30;
		return TimeUnit.MINUTES.toMillis(minities);
	}

	public static String buildCacheKey() {
		// Colons are stripped from the channel, e.g. channel "a:b" gives the key
		// "cloudcfg_time_ab".
		return "cloudcfg" + "_time_" + AppUtils2.getChannel().replace(":", "");
	}

}
