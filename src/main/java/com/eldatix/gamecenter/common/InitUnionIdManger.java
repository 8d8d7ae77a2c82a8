/*
 * Builds the union-id library once with device, version, channel and host values, and then sends
 * its union-id request. The library reads these through the UnionDeviceInfoLinstener callbacks and
 * reports back through UnionGetLinstener. A returned id is saved in ConfigUtils, followed by a
 * SensorsUtils profile update. The request is sent only after build().
 */
package com.eldatix.gamecenter.common;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.unionid.InitUnionId;
import com.eldatix.unionid.UnionDeviceInfoLinstener;
import com.eldatix.unionid.UnionGetLinstener;
import com.eldatix.unionid.UnionIdHttp;
import com.eldatix.yblib.interceptor.EncryptInterceptor;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.utils.ConfigUtils;

import okhttp3.Interceptor;

/**
 * Sets up the union-id library with this app's ids and hosts, and asks it for the union id; the id
 * and the first link time it returns are kept in ConfigUtils.
 */
public final class InitUnionIdManger {

    private InitUnionIdManger() {
    }

    public static void init(Context context) {
        // The library is given the application context, so it never holds an activity.
        final Context app = context.getApplicationContext();
        new InitUnionId.Builder()
                .setContext(app)
                .setShowlog(false)
                .setOaidListener(new UnionDeviceInfoLinstener() {
                    @Override
                    public String coid() {
                        return "15";
                    }

                    @Override
                    public String ncoid() {
                        return "1";
                    }

                    @Override
                    public String channelId() {
                        // This is read from ConfigUtils on each call, so it reflects whatever
                        // channel is saved at the time the library asks.
                        return ConfigUtils.getPackagePlatformChannelId(app);
                    }

                    @Override
                    public String verName() {
                        return AppUtils.getAppVersionName();
                    }

                    @Override
                    public String verCode() {
                        return String.valueOf(AppUtils.getAppVersionCode());
                    }

                    @Override
                    public String oaid() {
                        return ConfigUtils.getOaid();
                    }

                    @Override
                    public String uidHost() {
                        // Both hosts reach the library without one trailing slash.
                        return trimSlash(YBClient.base_union_url);
                    }

                    @Override
                    public String host() {
                        return trimSlash(YBClient.base_ad_url);
                    }

                    @Override
                    public Interceptor EncryInterceptor() {
                        return new EncryptInterceptor();
                    }
                })
                .setLinstener(new UnionGetLinstener() {
                    @Override
                    public void returnUnid(String unionId, String userFristLink) {
                        // The union id is always saved. The first link time is saved only when it
                        // is non-empty, so a blank answer does not overwrite a saved one.
                        ConfigUtils.saveUnionId(unionId);
                        if (userFristLink != null && !userFristLink.isEmpty()) {
                            ConfigUtils.saveFirstLinkTime(userFristLink);
                        }
                        // The analytics profile is updated after the ids are stored.
                        SensorsUtils.profileSet();
                    }

                    @Override
                    public void returnError(String err) {
                    }
                })
                .build();
        UnionIdHttp.requestUnionID();
    }

    private static String trimSlash(String url) {
        // Removes at most one trailing slash: "abc/" becomes "abc" and "abc//" becomes "abc/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
