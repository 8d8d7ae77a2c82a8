/*
 * Obtains a union login id from the server and then reports this device's hardware and system
 * details. Both requests are signed the same way: the values to sign are sorted, joined, followed
 * by a fixed secret string, and hashed with MD5 into hex. A non-empty reply to requestUnionIdInfo
 * saves the id in ConfigUtils, then starts postDeviceInfo and a SensorsUtils profile update.
 * postDeviceInfo records success in StoreImpl under POSTED_DEVICE_INFO and, once that flag is set,
 * sends nothing more.
 */
package com.eldatix.gamecenter.common;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.bean.UnionIdBean;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import game.api.GameApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取联合登录ID、上传设备信息
 *
 * unionId：联合登录 ID
 * oaid：oaid（移动安全联盟）
 * timestamp：毫秒
 * 返回 unionId
 *
 */
public final class UnionIdOrDeviceInfoManager {

    public static final String TAG = "UnionIdOrDeviceInfoManager";

    /**
     * Public yet throws on every call, so the class is used only through its static methods.
     */
    public UnionIdOrDeviceInfoManager(){
        throw new RuntimeException("Not allow create instance.");
    }

    /**
     * 请求 unionId
     */
    public static void requestUnionIdInfo(){
        String imei = ConfigUtils.getImeiOrNull();
        String androidId = ConfigUtils.getAndroidId(Utils.getApp());
        String oaid = ConfigUtils.getOaid();
        String channelId = ConfigUtils.getPackagePlatformChannelId(Utils.getApp());
        long currentTimeMillis = System.currentTimeMillis();
        String randomSixNumber = Util.randomSixNumber();

        List<String> sortList=new ArrayList<>();
        // Empty or null device ids are left out of the signed list but still put into the header
        // below, so the signature covers only the ids that are present.
        if(!TextUtils.isEmpty(imei)){
            sortList.add(imei);
        }
        if(!TextUtils.isEmpty(androidId)){
            sortList.add(androidId);
        }
        if(!TextUtils.isEmpty(oaid)){
            sortList.add(oaid);
        }
        sortList.add("2.0.1");
        // channelId is added without a check, and Collections.sort with natural ordering throws
        // NullPointerException on a null element.
        sortList.add(channelId);
        sortList.add(randomSixNumber);
        sortList.add(String.valueOf(currentTimeMillis));
        // Natural String order makes the joined text independent of the order the values were
        // added. Example: "a1", "2.0.1" and "123456" sort to "123456", "2.0.1", "a1" and join as
        // "1234562.0.1a1" before the secret is appended.
        Collections.sort(sortList);
        StringBuilder sb = new StringBuilder();
        for (String str:sortList){
            sb.append(str);
        }
        sb.append("YOUR_APP_SECRET");
        byte[] encryptMD5 = EncryptUtils.encryptMD5(sb.toString().getBytes());
        // false selects lowercase hex, giving 32 characters from the 16-byte MD5 digest.
        String signature = ConvertUtils.bytes2HexString(encryptMD5, false);


        // The header repeats each signed value under a named key, with timestamp as a long; coid,
        // ncoid and firstLinkTime are sent but not part of the signature.
        Map<String,Object> header = new HashMap<>();
        header.put("coid", "15");
        header.put("ncoid", "1");
        header.put("imei", imei);
        header.put("androidId", androidId);
        header.put("oaid", oaid);
        header.put("appVersion", "2.0.1");
        header.put("channel", channelId);
        header.put("timestamp", currentTimeMillis);
        header.put("nonce", randomSixNumber);
        header.put("signature", signature);
        header.put("firstLinkTime", ConfigUtils.getFirstLinkTime());

        YBClient.getInstance().create(GameApiService.class)
                .getUnionId(header)
                .compose(RxDispatcherTools.ioMain())
                .subscribe(new ResultCallback<UnionIdBean>() {

                    @Override
                    public void onSuccess(UnionIdBean unionIdBean) {
                        // A null reply or an empty unionId saves nothing and skips the device
                        // report and profile update; onFailed likewise does nothing.
                        if (unionIdBean == null){
                            return;
                        }
                        if (TextUtils.isEmpty(unionIdBean.getUnionId())){
                            return;
                        }

                        // Saved before postDeviceInfo runs, because that method reads the id back
                        // through ConfigUtils.getUnionId.
                        ConfigUtils.saveUnionId(unionIdBean.getUnionId());
                        postDeviceInfo();
                        SensorsUtils.profileSet();

                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }
                });


    }

    public static final String POSTED_DEVICE_INFO = "POSTED_DEVICE_INFO";

    /**
     * 上报设备信息
     */
    public static void postDeviceInfo(){

        // After one successful report this returns at once; the flag is kept in StoreImpl, not in
        // memory.
        if (StoreImpl.getInstance().getBoolean(POSTED_DEVICE_INFO,false)) return;

        String unionId = ConfigUtils.getUnionId();
        String channelId = ConfigUtils.getPackagePlatformChannelId(Utils.getApp());

        long timestamp = System.currentTimeMillis();
        String randomSixNumber = Util.randomSixNumber();

        List<String> treeSet = new ArrayList<>();
        // If no unionId has been saved yet, it is left out of the signature while the header still
        // carries whatever getUnionId returned.
        if (!TextUtils.isEmpty(unionId))
            treeSet.add(unionId);
        // Unlike in requestUnionIdInfo, coid "15" and ncoid "1" are part of this signature, as the
        // same strings the header carries.
        treeSet.add("15");
        treeSet.add("1");
        treeSet.add("2.0.1");
        treeSet.add(channelId);
        treeSet.add(randomSixNumber);
        treeSet.add(String.valueOf(timestamp));
        Collections.sort(treeSet);

        StringBuilder sb = new StringBuilder();
        for(String s : treeSet){
            sb.append(s);
        }

        sb.append("YOUR_APP_SECRET");
        String jiemi = sb.toString();

        byte[] bytes = EncryptUtils.encryptMD5(jiemi.getBytes());
        String encryptMD5 = ConvertUtils.bytes2HexString(bytes, false);

        Map<String,Object> headVerification = new HashMap<>();
        headVerification.put("unionId",unionId);
        headVerification.put("coid","15");
        headVerification.put("ncoid","1");
        headVerification.put("appVersion","2.0.1");
        headVerification.put("channel",channelId);
        headVerification.put("timestamp",timestamp);
        headVerification.put("nonce",randomSixNumber);
        headVerification.put("signature",encryptMD5);

        // The device fields from here on are sent but not signed. Example: a 1080 by 2340 screen
        // gives resolution "1080_2340".
        headVerification.put("manufacture", Build.MANUFACTURER);
        headVerification.put("brand",Build.BRAND);
        headVerification.put("deviceModel",Build.MODEL);
        headVerification.put("sdkVersion",Build.VERSION.SDK_INT);
        headVerification.put("systemVersion",Build.VERSION.RELEASE);
        headVerification.put("density",ScreenUtils.getScreenDensity());
        headVerification.put("resolution",ScreenUtils.getScreenWidth()+"_"+ScreenUtils.getScreenHeight());

        YBClient.getInstance().create(GameApiService.class)
                .getDeviceSystem(headVerification)
                .compose(RxDispatcherTools.ioMain())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String jsonObject) {

                        // The flag is set only here, so after a failed reply it stays false and
                        // the next call posts again.
                        StoreImpl.getInstance().putBoolean(POSTED_DEVICE_INFO,true);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {


                    }
                });

    }



}
