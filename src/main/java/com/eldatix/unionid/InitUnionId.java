/*
 * Holds the shared settings for the union-ID code and reads results cached by earlier requests.
 * The Builder stores the context, the logging switch and the result listener in static fields. The
 * device-info listener lives in a static field of the outer class. UnionIdHttp reads all of these
 * directly. Both getters initialise the preferences helper on the "unionid_pref" file before
 * reading, so they work even if build was never called.
 */
package com.eldatix.unionid;

import android.content.Context;

import com.eldatix.unionid.utils.Constants;
import com.eldatix.unionid.utils.Logger;
import com.eldatix.unionid.utils.UnionIdPrefsUtil;

public class InitUnionId {
    /**
     * Set through Builder.setOaidListener; it supplies the hosts, channel, version and ids that
     * every request in UnionIdHttp reads, so it must be set before any request.
     */
    public static UnionDeviceInfoLinstener deviceInfoLinstener;

    public static String getUnion_id(Context mContext) {
        UnionIdPrefsUtil.init(mContext,"unionid_pref",0);
        // UnionIdHttp writes this key after a server response that carries a union ID.
        String unionIdTemp = UnionIdPrefsUtil.getInstance().getString("report_info_unionid");
        return unionIdTemp;
    }
    public static String getUserFirstLinkTime(Context mContext) {
        UnionIdPrefsUtil.init(mContext,"unionid_pref",0);
        String timeTemp = UnionIdPrefsUtil.getInstance().getString("user_first_link_time");
        return timeTemp;
    }

    /**
     * Every field is static, so all Builder instances share one set of settings, and the last
     * setter call wins.
     */
    public static class Builder {
        public static Context context;
        public static boolean show_log;
        public static UnionGetLinstener linstener;

        public Builder() {
        }

        public Builder build() {
            // A missing context or listener is only logged, and only when logging is on;
            // preferences are still initialised and the builder is returned.
            if (context == null || deviceInfoLinstener == null) {
                if (Constants.SHOW_LOG) Logger.exi("unid_log", "初始化失败，检查参数",deviceInfoLinstener);
            }
            UnionIdPrefsUtil.init(context,"unionid_pref",0);
            return this;
        }

        public Builder setContext(Context context1) {
            // Keeping the application context stops the static field from holding on to an
            // activity; a null argument stays null.
            context = context1 == null ? null : context1.getApplicationContext();
            return this;
        }

        public Builder setOaidListener(UnionDeviceInfoLinstener deviceInfoLinstener) {
            InitUnionId.deviceInfoLinstener = deviceInfoLinstener;
            return this;
        }

        public Builder setLinstener(UnionGetLinstener linstener1) {
            linstener = linstener1;
            return this;
        }

        public Builder setShowlog(boolean show_log) {
            // Writes the global Constants flag that the logging checks and request calls read, not
            // the show_log field above.
            Constants.SHOW_LOG =  show_log;
            return this;
        }
    }
}
