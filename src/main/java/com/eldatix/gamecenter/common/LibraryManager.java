/*
 * Starts the app's third-party libraries at launch. initLib runs them in a fixed order: the ad
 * SDKs (GDTADManager, TTAdSdk, KlevinManager), then CmGameSdk with its ad slot IDs and a custom
 * AutoSize strategy, then OAID through ConfigUtils, then UMConfigure, then SensorsDataAPI. The
 * class holds only constant IDs and keeps no state of its own. All runtime state lives inside the
 * libraries.
 */
package com.eldatix.gamecenter.common;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.activity.H5GameLandscapeActivity;
import com.cmcm.cmgame.activity.H5PayGameLandscapeActivity;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.eldatix.gamecenter.R;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.comm.managers.GDTADManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.eldatix.gamecenter.ad.klevin.KlevinManager;
import com.eldatix.gamecenter.common.utils.CmGameImageLoader;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.utils.ConfigUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.DefaultAutoAdaptStrategy;

public final class LibraryManager {

	/**
	 * GDT_APP_ID is used twice: by adLibrary to initialise GDTADManager and by cmGameSdk for the
	 * game SDK's GDT info. Changing it changes both.
	 */
	public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
	public static final String TT_APP_ID = "YOUR_TT_APP_ID";

	/**
	 * Computed once, when the class is initialised, from whatever YBClient.host returns for this
	 * URL. It is then handed to the game SDK as its host.
	 */
	public static final String CM_GAME_HOST = YBClient.host("https://cmgame.example");
	public static final String CM_GAME_APP_ID = "YOUR_CM_GAME_APP_ID";

	/**
	 * Each SDK gets context.getApplicationContext(), so callers may pass an Activity without that
	 * Activity being the context the SDKs receive.
	 */
	public static void adLibrary(Context context) {
		//初始化广点通
		GDTADManager.getInstance().initWith(context.getApplicationContext(), GDT_APP_ID);
		//初始化头条
		try {
			// Only the TTAdSdk call is inside try/catch. An exception here is printed and
			// swallowed, so KlevinManager still starts. An exception from GDTADManager above is
			// not caught, so it would skip everything after it, including the later steps in
			// initLib.
			TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
					.appId(TT_APP_ID)
					.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
					.appName(StringUtils.getString(R.string.app_name))
					.titleBarTheme(1)
					.allowShowNotify(true) //是否允许sdk展示通知栏提示
					.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
					.debug(false)
					.directDownloadNetworkType() //允许直接下载的网络状态集合
					.supportMultiProcess(false)
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		//初始化开量
		KlevinManager.get().init(context.getApplicationContext());
	}

	/**
	 * Takes its context from Utils.getApp() rather than a parameter. It builds the whole
	 * CmGameAppInfo before calling initCmGameSdk with it.
	 */
	public static void cmGameSdk() {
		//创建游戏相关信息
		CmGameAppInfo appInfo = new CmGameAppInfo();

		//设置游戏appId和host
		appInfo.setAppId(CM_GAME_APP_ID);
		appInfo.setAppHost(CM_GAME_HOST);

		//设置头条广告相关信息
		CmGameAppInfo.TTInfo ttInfo = new CmGameAppInfo.TTInfo();
		//游戏加载的DrawFeed广告代码位
		ttInfo.setGameLoad_EXADId("YOUR_TT_GAME_LOAD_AD_ID");
		//游戏列表页信息流广告代码位
		ttInfo.setGameListExpressFeedId("YOUR_TT_EXPRESS_FEED_AD_ID");
		//游戏结束页信息流广告代码位
		ttInfo.setGameEndExpressFeedAdId("YOUR_TT_EXPRESS_FEED_AD_ID");
		//激励视频代码位
		ttInfo.setRewardVideoId("YOUR_TT_REWARD_VIDEO_AD_ID");
		//插全屏视频广告位
		ttInfo.setFullVideoId("YOUR_TT_FULL_VIDEO_AD_ID");
		//游戏更多数列表插屏广告位
		ttInfo.setGamelistExpressInteractionId("YOUR_TT_EXPRESS_INTERACTION_AD_ID");
		//游戏列表banner下面自渲染插屏广告位
		ttInfo.setExpressInteractionId("YOUR_TT_EXPRESS_INTERACTION_AD_ID");
		// The list-page and end-page feed setters receive the same ID string, and so do both
		// interaction setters. Those slots therefore share one ad unit each.
		appInfo.setTtInfo(ttInfo);

		//设置广点通相关信息
		CmGameAppInfo.GDTAdInfo gdtAdInfo = new CmGameAppInfo.GDTAdInfo();
		gdtAdInfo.setAppId(GDT_APP_ID);
		//游戏加载的插屏广告代码位
		gdtAdInfo.setGameLoadInterId("YOUR_GDT_INTER_AD_ID");
		//激励视频代码位
		gdtAdInfo.setRewardVideoId("YOUR_GDT_REWARD_VIDEO_AD_ID");
		//banner广告代码位
		gdtAdInfo.setBannerId("YOUR_GDT_BANNER_AD_ID");
		//玩游戏进入真正第三方游戏页面的插屏代码位
		gdtAdInfo.setPlayGameInterId("YOUR_GDT_INTER_AD_ID");
		// The load-interstitial and play-game-interstitial setters also receive the same ID
		// string.
		appInfo.setGdtAdInfo(gdtAdInfo);

		appInfo.setRewardAdProbability(50);

		//初始化游戏SDK
		CmGameSdk.initCmGameSdk(Utils.getApp(), appInfo, new CmGameImageLoader());

		//为广告横屏Activity取消适配策略
		AutoSizeConfig.getInstance().getExternalAdaptManager()
				.addCancelAdaptOfActivity(RewardvideoLandscapeADActivity.class)
				.addCancelAdaptOfActivity(LandscapeADActivity.class);
		//设置自定义适配策略，不影响其他页面
		AutoSizeConfig.getInstance().setAutoAdaptStrategy(new DefaultAutoAdaptStrategy() {
			// setAutoAdaptStrategy replaces the strategy for every Activity, so all other screens
			// must still reach super.applyAdapt. The check uses ==, so only these two exact
			// classes skip adaptation; subclasses of them are still adapted.
			@Override
			public void applyAdapt(Object target, Activity activity) {
				Class activityClass = activity.getClass();
				if (activityClass == H5GameLandscapeActivity.class || activityClass == H5PayGameLandscapeActivity.class) {
					//游戏页面不做适配
				} else {
					super.applyAdapt(target, activity);
				}
			}
		});

	}

	/**
	 * Order matters for failures: an uncaught exception in adLibrary or cmGameSdk stops OAID, UM
	 * and Sensors from being initialised.
	 */
	public static void initLib(Context context) {
		adLibrary(context);
		cmGameSdk();
		ConfigUtils.initOaid(context.getApplicationContext());
		initUM(context);
		initSensors(context);
	}

	/**
	 * All options, including disableDataCollect(), are set on the object before it is passed to
	 * startWithConfigOptions.
	 */
	public static void initSensors(Context context) {
		SAConfigOptions saConfigOptions = new SAConfigOptions("https://analytics.example/sa?project=YOUR_PROJECT");
		saConfigOptions.enableEncrypt(true).enableLog(false).disableDataCollect();
		SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), saConfigOptions);
	}

	/**
	 * Logging is turned off before init so the setting applies from the start. The page-collection
	 * mode is set after init.
	 */
	public static void initUM(Context context) {
		UMConfigure.setLogEnabled(false);
		UMConfigure.init(context.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}
}
