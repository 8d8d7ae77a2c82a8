/*
 * Gets a device union ID from a server, caches it with the device identifiers in preferences, and
 * reports hardware details until one report succeeds. requestUnionID is the entry point. It hands
 * any cached ID to the listener at once, then checks identifiers on a worker thread and calls
 * getDeviceReportInfo only when the ID is missing or a better identifier has turned up.
 * getDeviceReportInfo posts signed parameters, stores the returned ID and first-link time, starts
 * reportDeviceInfo, and reports the outcome through Builder.linstener. Each request goes through
 * addCommonParam, which reads InitUnionId.deviceInfoLinstener. getFirstLinkTime separately fetches
 * a server time, with a retry budget kept in preferences.
 */
package com.eldatix.unionid;

import static com.eldatix.unionid.InitUnionId.deviceInfoLinstener;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatix.unionid.InitUnionId.Builder;
import com.eldatix.unionid.entity.FirstLinkTimeBean;
import com.eldatix.unionid.entity.ReportInfoEntity;
import com.eldatix.unionid.entity.UnidSystemInfo;
import com.eldatix.unionid.utils.Constants;
import com.eldatix.unionid.utils.Logger;
import com.eldatix.unionid.utils.UnionIdPrefsUtil;
import com.eldatix.unionid.utils.Utils;

import external.device.sdk.hook.core.DeviceSdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UnionIdHttp {
    //拼接所有的公参
    public static Map<String, Object> addCommonParam(Map<String, Object> params) {
        // The sign is derived from this tid, so both are computed together and sent as _tid and
        // _sign.
        String tId = Utils.getTid();
        String sign = Utils.getSign(tId);
        // The empty default means union_id is sent as an empty string until a union ID has been
        // stored.
        String unionId = UnionIdPrefsUtil.getInstance().getString("report_info_unionid", "");
        // Each listener call here needs deviceInfoLinstener to be set; with it null this throws a
        // NullPointerException.
        params.put("coid", deviceInfoLinstener.coid());
        params.put("ncoid", deviceInfoLinstener.ncoid());
        params.put("channel",deviceInfoLinstener.channelId());
        params.put("union_id", unionId);
        params.put("verName", deviceInfoLinstener.verName());
        params.put("verCode", deviceInfoLinstener.verCode());
        // channel and installChannel both take the same channelId value.
        params.put("installChannel", deviceInfoLinstener.channelId());
        params.put("FirstLinkTime", Utils.getFirstLinkTime());
        params.put("_tid", tId);
        params.put("_sign", sign);
        // The caller's map is filled in place, and that same map is returned.
        return params;
    }

    /**
     * Starts a new thread and reports only through Builder.linstener, so callers get no return
     * value and cannot tell when it finishes.
     */
    public static void getDeviceReportInfo(final String imei, final String imei2, final String androidId, final String oaid) {
        Logger.exi("unid_log","Http-getDeviceReportInfo-83---"+imei,androidId,oaid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no network no request is sent. A cached ID goes to the listener with the
                // cached first-link time, otherwise the error "no_cache_info". With no listener
                // the thread just ends.
                if (!Utils.hasNetWork()) {
                    if (Builder.linstener != null) {
                        String cachedUnionId = InitUnionId.getUnion_id(Builder.context);
                        if (!TextUtils.isEmpty(cachedUnionId)) {
                            String firstLinkTime = InitUnionId.getUserFirstLinkTime(Builder.context);
                            Builder.linstener.returnUnid(cachedUnionId, firstLinkTime);
                        }else {
                            Builder.linstener.returnError("no_cache_info");
                        }
                    }
                    return;
                }
                // Seconds rather than milliseconds; for example 1234567 ms becomes 1234.
                long timestamp = System.currentTimeMillis() / 1000;
                String nonce = Utils.getRandomNonce();
                // The signature covers the nonce, timestamp, all four identifiers, channel and
                // version name. The same nonce and timestamp are sent in the parameters beside it.
                String signature = Utils.getSignature(nonce, timestamp + "", imei, imei2, androidId,oaid,deviceInfoLinstener.channelId(),deviceInfoLinstener.verName());
                Map<String, Object> params = new HashMap<>();
                params.put("timestamp", timestamp + "");
                params.put("nonce", nonce);
                params.put("appVersion", deviceInfoLinstener.verName());
                params.put("signature", signature);
                params.put("imei", imei);
                params.put("imei2", imei2);
                params.put("oaid",oaid);
                params.put("androidId", androidId);
                Map<String, Object> commonParam = addCommonParam(params);
                String url = deviceInfoLinstener.uidHost()+"/device/uid";
                // This is a blocking call on the worker thread; a null response falls through to
                // the failure branch below.
                Response response = UnidOkHttpClient.getInstance().synchronizedPost(url, commonParam, !Constants.SHOW_LOG);
                if (response != null && response.isSuccessful()) {
                    String reportInfoStr = "";
                    try {
                        // Reading the body as a string consumes it and releases the response, so
                        // this path needs no explicit close.
                        reportInfoStr = response.body().string();
                        ReportInfoEntity reportInfoEntity = new Gson().fromJson(reportInfoStr, ReportInfoEntity.class);
                        // Success needs code 0 and non-null data; anything else goes to the error
                        // branch that names which check failed.
                        if (reportInfoEntity != null && reportInfoEntity.getCode() == 0 && reportInfoEntity.getData() != null) {
                            DeviceSdk.onUnionIdReady(Builder.context);
                            // Adding "" turns the value into text, a null becoming "null", so the
                            // check fails only if the value is itself an empty string.
                            if (!TextUtils.isEmpty("" + reportInfoEntity.getData().getFirstLinkTime())) {
                                Utils.saveFirstLinkTime("" + reportInfoEntity.getData().getFirstLinkTime(), true);
                                // The static field is updated as well as the stored copy, so the
                                // listener call below sends the fresh value.
                                Utils.FirstLinkTime = "" + reportInfoEntity.getData().getFirstLinkTime();
                            }
                            // Even when the first-link time was just saved, a missing union ID
                            // still counts as a failure and the listener gets
                            // request_success_error_on_UnionId.
                            if (reportInfoEntity != null && !TextUtils.isEmpty(reportInfoEntity.getData().getUnionId())) {
                                // The ID must be stored before reportDeviceInfo runs, because that
                                // method reads it back from preferences on its own thread.
                                UnionIdPrefsUtil.getInstance().putString("report_info_unionid",
                                        reportInfoEntity.getData().getUnionId());
                                //上报设备信息(只上传一次)
                                reportDeviceInfo();

                                //将参数缓存到本地
                                if (!TextUtils.isEmpty(oaid) && !oaid.startsWith("FAKE")) {
                                    // Only identifiers that look real are cached. Values starting
                                    // with FAKE are skipped, as are "0" for the Android ID and
                                    // "null" for the IMEIs, so requestUnionID can try to read
                                    // better ones on a later run.
                                    UnionIdPrefsUtil.getInstance().putString("union_id_o",oaid);
                                }
                                if (!TextUtils.isEmpty(androidId) && !androidId.startsWith("FAKE") && !androidId.equals("0")) {
                                    UnionIdPrefsUtil.getInstance().putString("union_id_ai",androidId);
                                }
                                if (!TextUtils.isEmpty(imei) && !imei.startsWith("FAKE") && !imei.equals("null")) {
                                    UnionIdPrefsUtil.getInstance().putString("union_id_i",imei);
                                }
                                if (!TextUtils.isEmpty(imei2) && !imei2.startsWith("FAKE") && !imei2.equals("null")) {
                                    UnionIdPrefsUtil.getInstance().putString("union_id_i2",imei2);
                                }
                                if (Builder.linstener != null) {
                                    // Utils.FirstLinkTime holds the value saved above when the
                                    // response carried one; otherwise it holds whatever Utils had
                                    // before.
                                    Builder.linstener.returnUnid(reportInfoEntity.getData().getUnionId(), Utils.FirstLinkTime);
                                }
                            } else {
                                if (Builder.linstener != null) {
                                    Builder.linstener.returnError("request_success_error_on_UnionId");
                                }
                            }
                        } else {
                            if (Builder.linstener != null) {
                                if (reportInfoEntity == null) {
                                    Builder.linstener.returnError("request_success_error_on_reportInfoEntity_entity_null");
                                } else {
                                    if (reportInfoEntity.getCode() != 0) {
                                        // The code is appended to the message; for example code 5
                                        // gives request_success_error_on_reportInfoEntity_code_5.
                                        Builder.linstener.returnError("request_success_error_on_reportInfoEntity_code_" + reportInfoEntity.getCode());
                                    } else {
                                        if (reportInfoEntity.getData() != null) {
                                            
                                        } else {
                                            Builder.linstener.returnError("request_success_error_on_reportInfoEntity_reportInfoEntity.getData()_null");
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Both parse failures and exceptions thrown by the listener's own
                        // callbacks end up here, and the exception text is added to the error.
                        e.printStackTrace();
                        if (Builder.linstener != null) {
                            Builder.linstener.returnError("request_success_error"+e.toString());
                        }
                    }
                } else {
                    if (response != null) {
                        // Closing an unsuccessful response releases its connection; the success
                        // path does this through string().
                        response.close();
                    }
                    if (Builder.linstener != null) {
                        Builder.linstener.returnError("request_fail_error_on_response");
                    }
                }
            }
        }).start();
    }

    /**
     * 获取首次连接时间，本地没有时向服务器请求
     */
    public static String getFirstLinkTime() {
        // The stored value is returned straight away. A network fetch only saves a value for later
        // calls, so the first call with nothing stored returns "0".
        String value = UnionIdPrefsUtil.getInstance().getString("user_first_link_time", "0");
        // The number of server attempts left is kept in preferences and starts at 3; each call
        // with no stored time uses one.
        int netCount = UnionIdPrefsUtil.getInstance().getInt("clean_first_link_time_total_net_count", 3);
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            if (netCount > 0) {
                netCount--;
                // The lower count is saved before the request goes out, so a failed or unanswered
                // request still uses up an attempt.
                UnionIdPrefsUtil.getInstance().putInt("clean_first_link_time_total_net_count", netCount);
                // A new client is built on every call, with a 3-second read timeout and the
                // interceptor supplied by the listener.
                OkHttpClient client = new OkHttpClient
                        .Builder()
                        .addInterceptor(deviceInfoLinstener.EncryInterceptor())
                        .readTimeout(3, TimeUnit
                                .SECONDS)
                        .build();
                String getFirstLineTimeUrl = deviceInfoLinstener.host() + "/Time/GetServerTime";
                Request request = new Request
                        .Builder()
                        .url(getFirstLineTimeUrl)
                        .build();
                // enqueue runs in the background and is not waited for, so the value returned
                // below never reflects this response.
                client
                        .newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read outside the try, so an IO error while reading
                                // it leaves this callback without reaching the catch below.
                                String body = response
                                        .body()
                                        .string();
                                try {
                                    if (!TextUtils.isEmpty(body)) {
                                        FirstLinkTimeBean firstLinkTimeBean = new Gson().fromJson(body, FirstLinkTimeBean.class);
                                        if (firstLinkTimeBean != null) {
                                            // If getDetail returns null, the exception it causes
                                            // is caught and printed, and nothing is saved.
                                            Utils.saveFirstLinkTime(firstLinkTimeBean.getDetail().getDt(), false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                // Once the attempts are used up, the local clock time in seconds is saved instead,
                // but this call still returns the old value.
                Utils.saveFirstLinkTime(System.currentTimeMillis() / 1000 + "", false);
            }
        }
        // A null or empty value is returned as "0".
        value = TextUtils.isEmpty(value) ? "0" : value;
        return value;
    }


    //System上传
    public static void reportDeviceInfo() {
        //本地有缓存，说明已经上传成功了
        if (UnionIdPrefsUtil.getInstance().getBoolean("union_device_info_report_succeess", false)) {
            return;
        }
        // Every call that runs while the flag is unset starts its own upload thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String unionId = UnionIdPrefsUtil.getInstance().getString("report_info_unionid");
                String appVersion = deviceInfoLinstener.verName();
                String timestamp = System.currentTimeMillis() / 1000 + "";
                String channel  = deviceInfoLinstener.channelId();
                String nonce = Utils.getRandomNonce();
                String coid = deviceInfoLinstener.coid();
                String ncoid = deviceInfoLinstener.ncoid();

                // Only these seven fields are signed; the hardware fields collected below are sent
                // but are not part of the signature.
                Map<String, String> deviceinfoKeyValueMap = new HashMap<String, String>();
                deviceinfoKeyValueMap.put("unionId", unionId);
                deviceinfoKeyValueMap.put("coid", coid);
                deviceinfoKeyValueMap.put("ncoid", ncoid);
                deviceinfoKeyValueMap.put("appVersion", appVersion);
                deviceinfoKeyValueMap.put("channel", channel);
                deviceinfoKeyValueMap.put("nonce", nonce);
                deviceinfoKeyValueMap.put("timestamp", timestamp);
                // The nonce and timestamp in the request body are the same values used here, so
                // they match the signed ones.
                String signature = Utils.getSignatureByMap(deviceinfoKeyValueMap);

                String manufacture = Utils.getAndroidDeviceProduct();
                String brand = Utils.getPhoneBrand();
                String deviceModel = Utils.getPhoneModel();
                String sdkVersion = Utils.getVersion_Release();
                String systemVersion = Utils.getVersionRelease();
                String density = Utils.getScreenDensity();
                String resolution = Utils.getResolution();

                Map<String, Object> systemParamsMap = new HashMap<>();
                systemParamsMap.put("unionId", unionId);
                systemParamsMap.put("appVersion", appVersion);
                systemParamsMap.put("timestamp", timestamp);
                systemParamsMap.put("nonce", nonce);
                systemParamsMap.put("signature", signature);
                systemParamsMap.put("manufacture", manufacture);
                systemParamsMap.put("brand", brand);
                systemParamsMap.put("deviceModel", deviceModel);
                systemParamsMap.put("sdkVersion", sdkVersion);
                systemParamsMap.put("systemVersion", systemVersion);
                systemParamsMap.put("density", density);
                systemParamsMap.put("resolution", resolution);

                // addCommonParam adds coid, ncoid, channel and the union ID again, plus version,
                // first-link time, tid and sign.
                Map<String, Object> commonParam = addCommonParam(systemParamsMap);
                Response response1 = UnidOkHttpClient.getInstance().synchronizedPost(deviceInfoLinstener.uidHost() + "/device/system", commonParam
                        , !Constants.SHOW_LOG);
                if (response1 != null && response1.isSuccessful()) {
                    String involvedInfoStr = "";
                    try {
                        involvedInfoStr = response1.body().string();
                        UnidSystemInfo systemInfo = new Gson().fromJson(involvedInfoStr, UnidSystemInfo.class);
                        if (systemInfo != null) {
                            if (systemInfo.getCode() == 0) {
                                // The flag is set only when the server answers code 0, so any
                                // other result lets the next call upload again.
                                UnionIdPrefsUtil.getInstance().putBoolean("union_device_info_report_succeess", true);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure leaves the flag unset, so the upload is tried again on
                        // the next call.
                        e.printStackTrace();
                    }
                } else if (response1 != null) {
                    response1.close();
                }
            }
        }).start();
    }

    //获取unionId
    public static void requestUnionID() {
        // Without a context, nothing runs and no listener callback fires. The warning is logged
        // only when logging is on.
        if (Builder.context == null) {
            if (Constants.SHOW_LOG) {
                Logger.exi("unid_log", "requestUnionID", "unid_id_Init失败，请检查参数");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These are the values saved by earlier successful requests; the identifiers are
                // stored only after they passed the checks in getDeviceReportInfo.
                String unionIdTemp = UnionIdPrefsUtil.getInstance().getString("report_info_unionid");
                String firstLinkTime = UnionIdPrefsUtil.getInstance().getString("user_first_link_time");
                Logger.exi("unid_log","HttpClientController-requestUnionId-4898-",unionIdTemp);
                String androidId = UnionIdPrefsUtil.getInstance().getString("union_id_ai");
                String oaid = UnionIdPrefsUtil.getInstance().getString("union_id_o");
                String imei = UnionIdPrefsUtil.getInstance().getString("union_id_i");
                String imei2 = UnionIdPrefsUtil.getInstance().getString("union_id_i2");
                // This decides whether a server request is made at all.
                boolean needresume =false;
                // With no cached ID, IMEI, Android ID and OAID are read fresh and a request always
                // follows; imei2 keeps its cached value.
                if (TextUtils.isEmpty(unionIdTemp)) {
                    needresume = true;
                    imei = Utils.getImei();
                    androidId = Utils.getAndroidId();
                    oaid = Utils.getOaid();
                }else {
                    // A cached ID goes to the listener at once. If a request follows, the listener
                    // may be called a second time with the server's result.
                    if (Builder.linstener != null) {
                        Builder.linstener.returnUnid(unionIdTemp, firstLinkTime);
                    }
                    Logger.exi("unid_log","HttpClientController-requestUnionId-4911-",androidId, oaid,imei);
                    // An identifier is read again only if it is missing or starts with FAKE. It
                    // replaces the cached one only if the new reading passes the caching checks.
                    // For example, a stored empty IMEI plus a readable real IMEI sets needresume.
                    if (TextUtils.isEmpty(imei) || imei.startsWith("FAKE")) {
                        String tempimei = Utils.getImei();
                        if (!TextUtils.isEmpty(tempimei) && !tempimei.startsWith("FAKE") && !tempimei.equals("null")) {
                            needresume = true;
                            imei = tempimei;
                        }
                    }
                    if (TextUtils.isEmpty(imei2) || imei2.startsWith("FAKE")) {
                        // The IMEI passed in may already be the newly read value from the step
                        // above.
                        String tempimei2 = Utils.getImei2(imei);
                        if (!TextUtils.isEmpty(tempimei2) && !tempimei2.startsWith("FAKE") && !tempimei2.equals("null")) {
                            needresume = true;
                            imei2 = tempimei2;
                        }
                    }
                    // Cached Android IDs never start with FAKE because getDeviceReportInfo filters
                    // them out, so only an empty value or "0" causes a new read here.
                    if (TextUtils.isEmpty(androidId) || androidId.equals("0")) {
                        String tempAndroidId = Utils.getAndroidId();
                        if (!TextUtils.isEmpty(tempAndroidId) && !tempAndroidId.startsWith("FAKE") && !tempAndroidId.equals("0")) {
                            needresume = true;
                            androidId = tempAndroidId;
                        }
                    }
                    if (TextUtils.isEmpty(oaid) || oaid.startsWith("FAKE")) {
                        String tempOaid = Utils.getOaid();
                        if (!TextUtils.isEmpty(tempOaid) && !tempOaid.startsWith("FAKE")) {
                            needresume = true;
                            oaid = tempOaid;
                        }
                    }
                }

                // getDeviceReportInfo starts its own thread, so this worker ends as soon as it has
                // been called.
                if (needresume) getDeviceReportInfo(imei, imei2, androidId,oaid);

            }


            }).start();

    }

}
