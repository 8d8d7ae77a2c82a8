// Stand-in for the Klevin ad SDK facade: init succeeds; preparing an ad reports "no ad" later on the main looper.
package com.tencent.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.base.callback.KleinResponseCallback;

public final class KleinManager {

    private static final int CODE_INIT_SUCCESS = 1000;
    private static final int CODE_NO_AD = 2001;

    private static final KleinManager INSTANCE = new KleinManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    private KleinManager() {
    }

    public static KleinManager getInstance() {
        return INSTANCE;
    }

    public void initKleinAdSDK(Context context, String params, KleinResponseCallback callback) {
        main.post(() -> callback.onSuccess(CODE_INIT_SUCCESS));
    }

    public void prepareAD(Context context, String adParams, int timeout, Boolean preload, KleinResponseCallback callback) {
        main.post(() -> callback.onFail(CODE_NO_AD));
    }

    /**
     * Nothing was prepared, so showing fails.
     */
    public void showAD(Context context, int adType, KleinResponseCallback callback) {
        main.post(() -> callback.onFail(CODE_NO_AD));
    }
}
