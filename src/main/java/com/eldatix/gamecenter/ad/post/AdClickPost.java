/*
 * Reports one ad event to the server. adStatisticsNewReport collects device data and ad details
 * into a string map and posts it through the GameApiService that YBClient creates. The call is
 * fire-and-forget: both result callbacks are empty and nothing is returned to the caller.
 */
package com.eldatix.gamecenter.ad.post;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.yblib.network.AdResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;

import game.api.GameApiService;

import java.util.HashMap;

public class AdClickPost {

    /**
     * @param title    广告标题
     * @param desc
     * @param placeId  广告展示类型
     * @param position 广告展示具体位置
     * @param adverId  第三方广告位标识
     * @param sourceId 第三方广告渠道
     * @param type     点击or曝光
     * @param adPicUrl
     */
    public static void adStatisticsNewReport(String title, String desc, int placeId,
                                             String position, String adverId, int sourceId, int type, int adType, String adPicUrl) {
        // Every value is sent as a string.
        HashMap<String, String> param = new HashMap<>();
        // The device fields (oaid, imei, Android id, model, OS release and manufacturer) are sent
        // only while ConfigUtils has no union id; once one exists, the report omits all of them.
        if (TextUtils.isEmpty(ConfigUtils.getUnionId())) {
            param.put("oaid", ConfigUtils.getOaid());
            param.put("imei", ConfigUtils.getImei());
            param.put("androidId", ConfigUtils.getAndroidId(Utils.getApp()));
            param.put("deviceModel", Build.MODEL);
            param.put("systemVer", String.valueOf(Build.VERSION.RELEASE));
            param.put("manufacture", Build.MANUFACTURER);
        }
        param.put("PositionID", position);
        // Numbers become strings by appending an empty string, e.g. placeId 5 gives "5";
        // InsertCardSpan is always "0".
        param.put("PlaceID", placeId + "");
        param.put("AdverID", adverId);//广告ID
        param.put("SourceID", sourceId + "");//广告渠道
        param.put("Type", type + "");
        param.put("InsertCardSpan", "0");
        param.put("Title", title);
        param.put("Desc", desc);
        param.put("AppPackage", AppUtils.getAppPackageName());
        param.put("adType", adType + "");
        param.put("adPicUrl", adPicUrl);
        YBClient.getInstance().create(GameApiService.class).postAdLog(param)
                .compose(RxDispatcherTools.ioMain())
                .subscribe(new AdResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }
}
