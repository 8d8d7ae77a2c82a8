// Stand-in for the Klevin ad SDK facade: init succeeds and builds the log-upload Retrofit; preparing an ad reports "no ad" later on the main looper.
package com.tencent.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.b.http.RetrofitHolder;
import com.tencent.klevin.base.callback.KleinResponseCallback;
import com.tencent.klevin.protocol.sspservice.App;
import com.tencent.klevin.protocol.sspservice.Device;

import retrofit2.Retrofit;
import retrofit2.converter.wire.WireConverterFactory;

public final class KleinManager {

    private static final int CODE_INIT_SUCCESS = 1000;
    private static final int CODE_NO_AD = 2001;

    private static final KleinManager INSTANCE = new KleinManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Base URL of the SDK log endpoint (stubs/klevinlog/LogCgiServer on this machine).
     */
    public static String logServerUrl = "http://localhost:8097/";

    private App app = new App.Builder().build();

    private KleinManager() {
    }

    public static KleinManager getInstance() {
        return INSTANCE;
    }

    public void initKleinAdSDK(Context context, String params, KleinResponseCallback callback) {
        app = new App.Builder().app_pkg(context.getPackageName()).sdk_ver("stand-in").build();
        RetrofitHolder.retrofit = new Retrofit.Builder().baseUrl(logServerUrl)
                .addConverterFactory(WireConverterFactory.create()).build();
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

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return new Device();
    }
}
