// Stand-in for the in-house agg analytics SDK (not on any registry): plain, keeps its setup and sends nothing.
package agg.analytics.sdk.core.api;

import android.content.Context;

public final class AggAnalytics {
    private static boolean debug;
    private static String serverUrl;
    private static Context context;
    private static DeviceInfoProvider deviceInfoProvider;
    private static ActivityCounter activityCounter;
    private static OnErrorListener onErrorListener;
    private static OnHandleListener onHandleListener;

    private AggAnalytics() {
    }

    public static void setDebug(boolean debug) {
        AggAnalytics.debug = debug;
    }

    public static void setServerUrl(String serverUrl) {
        AggAnalytics.serverUrl = serverUrl;
    }

    public static void init(Context context, DeviceInfoProvider provider, ActivityCounter counter) {
        AggAnalytics.context = context.getApplicationContext();
        AggAnalytics.deviceInfoProvider = provider;
        AggAnalytics.activityCounter = counter;
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public static void setOnHandleListener(OnHandleListener listener) {
        onHandleListener = listener;
    }

    /**
     * Number of live activities of the host.
     */
    public interface ActivityCounter {
        int getActivityCount();
    }

    /**
     * Device and install facts the reports carry.
     */
    public interface DeviceInfoProvider {
        String androidId();

        String brand();

        String ua();

        String channel();

        String coid();

        String currentChannel();

        String density();

        String deviceModel();

        String firstLinkTime();

        String imei();

        String installChannel();

        String macAddress();

        String manufacture();

        String ncoid();

        String oaid();

        String regID();

        String resolution();

        String sdk_ver();

        String systemVer();

        String unionId();

        String utdid();

        String verName();

        String vercode();

        String versionRelease();

        String wifi();

        String wxUnionId();

        String zToken();
    }
}
