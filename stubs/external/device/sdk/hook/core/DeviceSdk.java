// Stand-in for the in-house device SDK (not on any registry): plain, nothing to hook.
package external.device.sdk.hook.core;

import android.content.Context;

public final class DeviceSdk {
    private DeviceSdk() {
    }

    public static void onUnionIdReady(Context context) {
    }
}
