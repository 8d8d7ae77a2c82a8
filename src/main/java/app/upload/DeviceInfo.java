/*
 * Gathers device, app and SDK attributes and packs them into a ContentValues under
 * underscore-prefixed keys. toContentValues builds the map once and keeps returning that same
 * object until clearValues drops it, so changes to channel or uid only show up after clearValues.
 * Some getters return fixed values (empty cmid, mcc 0, os 1), while the rest read DeviceUtils, the
 * context or ConsumerThread.
 */
package app.upload;

import android.content.ContentValues;
import android.content.Context;

import app.stat.ConsumerThread;
import app.report.ReportState;
import app.util.DeviceUtils;

import java.util.TimeZone;

/**
 * 设备信息
 */
public class DeviceInfo {

    public Context context;

    /**
     * Null unless the caller sets it; toContentValues stores whatever it holds at build time.
     */
    public String channel;

    public ContentValues values;

    public String uid;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getChannel() {
        return channel;
    }


    public String getCmid() {
        return "";
    }

    public String getXaid() {
        return DeviceUtils.getAndroidId(context);
    }

    public short getMcc() {
        return 0;
    }

    public short getMnc() {
        return DeviceUtils.getMnc(context);
    }


    public String getLanguage() {
        return DeviceUtils.getLanguage(context);
    }

    public String getBrand() {
        return DeviceUtils.getBrand();
    }

    public String getModel() {
        return DeviceUtils.getModel();
    }

    public String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    public String getSdkVersion() {
        return ConsumerThread.getSdkVersion();
    }

    public int getAppVersion() {
        return DeviceUtils.getAppVersionCode(context);
    }

    public byte getOs() {
        return 1;
    }

    public short getApiLevel() {
        // Narrowed to short, which easily holds Android API level numbers.
        return (short) DeviceUtils.getSdkVersion();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 当前时间（秒）
     */
    public int getTimestamp() {
        // Truncates millisecond time to whole seconds, e.g. 1,700,000,123,456 ms becomes
        // 1,700,000,123.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public String getRemoteId() {
        return ReportState.getState().remoteId;
    }

    /**
     * Timestamp and remote id are not put into the map; only the fields listed below are.
     */
    public ContentValues toContentValues() {
        if (values == null) {
            values = new ContentValues();
            values.put("_cmid", getCmid());
            values.put("_xaid", getXaid());
            values.put("_mcc", getMcc());
            values.put("_mnc", getMnc());

            values.put("_version_sdk", getSdkVersion());
            values.put("_version_app", getAppVersion());

            values.put("_channel", getChannel());
            values.put("_language", getLanguage());
            values.put("_brand", getBrand());
            values.put("_model", getModel());
            values.put("_timezone", getTimezone());
            values.put("_package", getPackageName());
            values.put("_osver", getOsVersion());

            values.put("_os", getOs());
            values.put("_api_level", getApiLevel());
            values.put("_uid", getUid());
        }
        return values;
    }

    /**
     * 清除缓存的值，下次重新生成
     */
    public void clearValues() {
        values = null;
    }

    public String getUid() {
        return uid;
    }
}
