/*
 * Configures the analytics SDK and starts it in one call. It turns debug off and sets the server,
 * then calls init with a provider object for device and app fields and a lambda returning the
 * activity count from ActivityTaskPool. The provider takes its values from ConfigUtils, Build, the
 * screen and device helpers, PackageUtils, NetUtil and shareUtils. Several fields are fixed
 * strings or empty. Error and request listeners are registered afterwards with empty bodies, so
 * those events arrive but nothing is done with them.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.yblib.utils.ConfigUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import agg.analytics.sdk.core.api.AggAnalytics;
import agg.analytics.sdk.core.api.OnErrorListener;
import agg.analytics.sdk.core.api.OnHandleListener;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

public class InitAggAnalyticsUtil {

    /**
     * mContext is captured by the anonymous provider and used on every channel, utdid, version and
     * wifi lookup, not only during this call.
     */
    public static void InitAggAnalytics(final Context mContext) {
        AggAnalytics.setDebug(false);
        AggAnalytics.setServerUrl("http://analytics.example/");

        // Each provider method computes its value afresh whenever it is called.
        AggAnalytics.init(mContext,
                new AggAnalytics.DeviceInfoProvider() {
                    @NotNull
                    @Override
                    public String androidId() {
                        // androidId uses Utils.getApp() rather than mContext.
                        return ConfigUtils.getAndroidId(Utils.getApp());
                    }

                    @NotNull
                    @Override
                    public String brand() {
                        return Build.BRAND;
                    }

                    @NotNull
                    @Override
                    public String ua() {
                        // ua returns the manufacturer from DeviceUtils, while manufacture returns
                        // ConfigUtils.getDeviceBrand() and brand returns Build.BRAND.
                        return DeviceUtils.getManufacturer();
                    }

                    @NotNull
                    @Override
                    public String channel() {
                        // channel, currentChannel and installChannel all return the same package
                        // platform channel id.
                        return ConfigUtils.getPackagePlatformChannelId(mContext);
                    }

                    @NotNull
                    @Override
                    public String coid() {
                        // coid and ncoid are fixed strings, not read from the device.
                        return "15";
                    }

                    @NotNull
                    @Override
                    public String currentChannel() {
                        return ConfigUtils.getPackagePlatformChannelId(mContext);
                    }

                    @NotNull
                    @Override
                    public String density() {
                        // Screen density in dpi, as a decimal string.
                        return ScreenUtils.getScreenDensityDpi() + "";
                    }

                    @NotNull
                    @Override
                    public String deviceModel() {
                        return ConfigUtils.getDeviceModel();
                    }

                    @NotNull
                    @Override
                    public String firstLinkTime() {
                        // Delegates to getFirstLinkTime, so it returns the current second on each
                        // call rather than a stored first time.
                        return getFirstLinkTime();
                    }

                    // iimei has no @Override and returns an empty string.
                    @NotNull
                    public String iimei() {
                        return "";
                    }

                    @NotNull
                    @Override
                    public String imei() {
                        return ConfigUtils.getImei();
                    }

                    @NotNull
                    @Override
                    public String installChannel() {
                        return ConfigUtils.getPackagePlatformChannelId(mContext);
                    }

                    @NotNull
                    @Override
                    public String macAddress() {
                        // macAddress, regID and wxUnionId return empty strings.
                        return "";
                    }

                    @NotNull
                    @Override
                    public String manufacture() {
                        return ConfigUtils.getDeviceBrand();
                    }

                    @NotNull
                    @Override
                    public String ncoid() {
                        return "1";
                    }

                    @NotNull
                    @Override
                    public String oaid() {
                        return ConfigUtils.getOaid();
                    }

                    @NotNull
                    @Override
                    public String regID() {
                        return "";
                    }

                    @NotNull
                    @Override
                    public String resolution() {
                        // Formatted as width*height, for example "1080*2340".
                        return ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
                    }

                    @NotNull
                    @Override
                    public String sdk_ver() {
                        // The API level as a string, for example "30". systemVer and
                        // versionRelease both return the release name.
                        return Build.VERSION.SDK_INT + "";
                    }


                    @NotNull
                    @Override
                    public String systemVer() {
                        return Build.VERSION.RELEASE;
                    }

                    @NotNull
                    @Override
                    public String unionId() {
                        return ConfigUtils.getUnionId();
                    }

                    @NotNull
                    @Override
                    public String utdid() {
                        return DeviceConfig.getDeviceId(mContext);
                    }

                    @NotNull
                    @Override
                    public String verName() {
                        return PackageUtils.getVersionName(mContext);
                    }

                    @NotNull
                    @Override
                    public String vercode() {
                        return PackageUtils.getVersionCode(mContext) + "";
                    }

                    @NotNull
                    @Override
                    public String versionRelease() {
                        return Build.VERSION.RELEASE;
                    }

                    @NotNull
                    @Override
                    public String wifi() {
                        // Returns "1" when NetUtil reports a wifi connection, otherwise "0".
                        return NetUtil.WifiConnected(mContext) ? "1" : "0";
                    }

                    @NotNull
                    @Override
                    public String wxUnionId() {
                        return "";
                    }

                    @NotNull
                    @Override
                    public String zToken() {
                        // Reads the value under the key X-game-Token through shareUtils, passing
                        // "a" as the second argument.
                        return shareUtils.getStringData("X-game-Token", "a");
                    }


                },
                () -> ActivityTaskPool.getInstance().getActivitySize());

        AggAnalytics.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onErrorCode(int errorCode) {
            }
        });
        AggAnalytics.setOnHandleListener(new OnHandleListener() {
            @Override
            public void onRequestSend() {
            }

            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onRequestFail() {
            }
        });
    }


    /**
     * 当前时间的秒级时间戳（取毫秒数的前 10 位）
     */
    public static String getFirstLinkTime() {
        // Keeps the first ten digits of the epoch-millisecond string, which drops the last three
        // to give whole seconds. For example, 1234567890123 becomes "1234567890". A string of ten
        // digits or fewer is returned unchanged.
        String utTime = String.valueOf(Calendar.getInstance().getTimeInMillis());
        if (utTime.length() > 10) {
            return utTime.substring(0, 10);
        }
        return utTime;
    }
}
