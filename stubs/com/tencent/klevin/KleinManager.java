// Stand-in for the Klevin ad SDK facade: init succeeds and builds the log-upload Retrofit; a prepared ad is shown as a plain full-screen view with the word "Ad"; no network.
package com.tencent.klevin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.klevin.b.http.RetrofitHolder;
import com.tencent.klevin.base.callback.KleinResponseCallback;
import com.tencent.klevin.protocol.sspservice.App;
import com.tencent.klevin.protocol.sspservice.Device;

import retrofit2.Retrofit;
import retrofit2.converter.wire.WireConverterFactory;

/**
 * Event codes as the app reads them: 2000 prepared, 3000 shown, 3002 gone (shown for its time),
 * 3003 skipped (closed early), 3004 clicked.
 */
public final class KleinManager {

    private static final int CODE_INIT_SUCCESS = 1000;
    private static final int CODE_PREPARED = 2000;
    private static final int CODE_NO_ACTIVITY = 2002;
    private static final int EVENT_SHOWN = 3000;
    private static final int EVENT_GONE = 3002;
    private static final int EVENT_SKIPPED = 3003;
    private static final int EVENT_CLICKED = 3004;
    /** How long the ad stays up. */
    private static final long SHOW_MILLIS = 5000;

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
        main.post(() -> callback.onSuccess(CODE_PREPARED));
    }

    /** Shows the placeholder over the activity; it needs one to show in. */
    public void showAD(Context context, int adType, KleinResponseCallback callback) {
        if (!(context instanceof Activity)) {
            main.post(() -> callback.onFail(CODE_NO_ACTIVITY));
            return;
        }
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF8E24AA);
        view.setOnClickListener(v -> callback.onEvent(EVENT_CLICKED));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        boolean[] timeUp = new boolean[1];
        Runnable gone = () -> {
            timeUp[0] = true;
            dialog.dismiss();
        };
        dialog.setOnShowListener(d -> {
            callback.onEvent(EVENT_SHOWN);
            main.postDelayed(gone, SHOW_MILLIS);
        });
        dialog.setOnDismissListener(d -> {
            main.removeCallbacks(gone);
            callback.onEvent(timeUp[0] ? EVENT_GONE : EVENT_SKIPPED);
        });
        dialog.show();
    }

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return new Device();
    }
}
