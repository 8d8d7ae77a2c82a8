/*
 * Wraps the SensorsDataAPI analytics SDK: it sets user profile properties, links a user id on
 * login, records install activation, and tracks named events with string properties. Every track
 * call first clears and re-registers the common super properties, so values such as network state
 * are read fresh for each event. The helpers lower down build a property map for one screen action
 * and pass it to track(String, Map). The static isOne flag is shared state that limits the channel
 * properties to the first profileSet call in the process.
 */
package com.eldatix.gamecenter.common.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.yblib.utils.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsUtils {
    /**
     * True until the first profileSet call; being static, it resets only when the process
     * restarts.
     */
    public static boolean isOne = true;

    //激活上报用户属性
    public static void profileSet () {
        try {
            JSONObject profile = new JSONObject();
            // Channel and first channel are added only on the first call; later calls update the
            // device and app fields alone.
            if (isOne) {
                profile.put("channel", ConfigUtils.getPackagePlatformChannelId(Utils.getApp()));
                profile.put("firstchannel", ConfigUtils.getDefaultChannelId(Utils.getApp()));
                isOne = false;
            }
            profile.put("imei", ConfigUtils.getImei());
            profile.put("oaid", ConfigUtils.getOaid());
            profile.put("androidid", ConfigUtils.getAndroidId(Utils.getApp()));
            profile.put("brand", ConfigUtils.getDeviceBrand());
            profile.put("installpath", 0);
            profile.put("packname", AppUtils.getAppPackageName());
            profile.put("versionname", AppUtils.getAppVersionName());
            profile.put("coid", "15");
            profile.put("ncoid", "1");
            profile.put("model", ConfigUtils.getDeviceModel());
            profile.put("firstlinktime_15_1", ConfigUtils.getUserFirstLinkTime());


            // A JSONException from any put jumps to the catch, so no profile is sent on that call.
            SensorsDataAPI.sharedInstance().profileSet(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录
    public static void sensorsLogin (String userId) {
        // Links events recorded after this call to the given user id.
        SensorsDataAPI.sharedInstance().login(userId);
    }

    //事件埋点
    public static void track (String eventName) {
        // Clearing before re-registering drops super properties left from any earlier
        // registration, so only the fresh set below applies.
        SensorsDataAPI.sharedInstance().clearSuperProperties();
        registerSuperProperties();
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    public static void track (String eventName, Map<String, String> propertiesMap) {
        // A null map sends no event at all, unlike the one-argument overload.
        if (propertiesMap != null) {
            SensorsDataAPI.sharedInstance().clearSuperProperties();
            registerSuperProperties();
            JSONObject properties = new JSONObject();
            // Copies each entry into the JSON object; a put that fails is printed and only that
            // entry is skipped, the rest still go through.
            MapUtils.forAllDo(propertiesMap, new MapUtils.Closure<String, String>() {
                @Override
                public void execute (String key, String value) {
                    try {
                        properties.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        }
    }

    //注册公共属性
    public static void registerSuperProperties () {
        try {
            JSONObject superPro = new JSONObject();
            superPro.put("coid", "15");
            superPro.put("ncoid", "1");
            superPro.put("channel", ConfigUtils.getPackagePlatformChannelId(Utils.getApp()));
            superPro.put("apppackage", AppUtils.getAppPackageName());
            // Network state is sampled when this runs, which is why track re-registers before each
            // event.
            superPro.put("is_under_network", NetworkUtils.isConnected());
            SensorsDataAPI.sharedInstance().registerSuperProperties(superPro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //商品兑换入口区分
    public static void signExchange (String name) {
        Map<String, String> propertiesMap = new HashMap<>();
        propertiesMap.put("entrance_name", name);//来源位置
        SensorsUtils.track("commodity_exchange_entrance", propertiesMap);
    }

    //个人中心banner位点击埋点
    public static void meFragmentBannerClick (String name) {
        Map<String, String> propertiesMap = new HashMap<>();
        propertiesMap.put("banner_name", name);//来源位置
        SensorsUtils.track("personal_center_banner", propertiesMap);
    }

    //分区列表前三游戏位点击队列
    public static void partitionTopThreeGameClick (PartitionBean bean) {
        Map<String, String> propertiesMap = new HashMap<>();
        // A null bean still sends the event, just with an empty property map.
        if (bean != null) {
            propertiesMap.put("columnName", bean.getColumnName());
        }
        SensorsUtils.track("partition_topThree_game_click", propertiesMap);
    }

    //分区列表底部文案点击
    public static void partitionBottomTextClick (PartitionBean bean) {
        Map<String, String> propertiesMap = new HashMap<>();
        if (bean != null) {
            propertiesMap.put("columnName", bean.getColumnName());
        }
        SensorsUtils.track("partition_bottomtext_click", propertiesMap);
    }


    //数据平台上报上报  激活上报
    public static void trackAppInstall () {
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", ConfigUtils.getPackagePlatformChannelId(Utils.getApp()));
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //神策在线游戏上报
    public static void openLittleGame (String gameId, long time) {
        Map<String, String> propertiesMap = new HashMap<>();
        propertiesMap.put("gameId", gameId);//游戏id
        propertiesMap.put("useTime", String.valueOf(time));//时长
        // User id and nickname are read from UserInfoManger at call time; an empty nickname is
        // replaced with the fixed placeholder text.
        propertiesMap.put("userId", String.valueOf(UserInfoManger.get().getUserId()));//用户id
        propertiesMap.put("userName", TextUtils.isEmpty(UserInfoManger.get().getUserInfo().getNickname()) ? "无昵称" : UserInfoManger.get().getUserInfo().getNickname());//用户昵称

        SensorsUtils.track("open_littleGame", propertiesMap);
    }
}
