package com.eldatix.gamecenter.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.yblib.network.YBClient;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * Stands in for the two ad hosts while a test runs, as the first interceptor of the app's client:
 * AdsSwitch/GetSwitch answers from {@link #switches} (per AdsCode), Stat/AdverLog keeps each report's
 * query in {@link #reports}. Starts the ad SDKs as the app does and runs io work in place.
 */
public final class AdHost extends ExternalResource implements Interceptor {

    public final Map<String, ADBean.DetailBean> switches = new HashMap<>();
    public final List<String> askedCodes = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    private Retrofit before;

    /** One ad position: its common list (on resource 10 Pangle, 15 GDT, 0 none) under the code adsCode. */
    public static ADBean.DetailBean detail(int id, String adsCode, int resource, String... commonIds) {
        ADBean.DetailBean d = new ADBean.DetailBean();
        d.id = id;
        d.adsCode = adsCode;
        d.resource = resource;
        d.commonSwitch = new ArrayList<>();
        for (String adsId : commonIds) {
            ADBean.DetailBean.CommonSwitchBean c = new ADBean.DetailBean.CommonSwitchBean();
            c.adsId = adsId;
            c.appId = "app";
            d.commonSwitch.add(c);
        }
        return d;
    }

    /** Adds a multi list entry (its own resource) and switches the multi list on. */
    public static ADBean.DetailBean multi(ADBean.DetailBean d, int resource, String adsId) {
        ADBean.DetailBean.MultiAdsBean m = new ADBean.DetailBean.MultiAdsBean();
        m.adsId = adsId;
        m.appId = "app";
        m.resource = resource;
        if (d.multiAdsList == null) d.multiAdsList = new ArrayList<>();
        d.multiAdsList.add(m);
        d.isMultiAds = 1;
        return d;
    }

    /** Runs the main looper for the given time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the view or one below it shows the placeholder's word "Ad". */
    public static boolean showsAd(View view) {
        if (view instanceof TextView) return "Ad".contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsAd(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Override
    protected void before() {
        TestBackend.server(); // sets the host setting before YBClient reads it
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        LibraryManager.adLibrary(RuntimeEnvironment.getApplication());
        YBClient client = YBClient.getInstance();
        before = client.mRetrofit;
        OkHttpClient.Builder http = ((OkHttpClient) before.callFactory()).newBuilder();
        http.interceptors().add(0, this);
        client.mRetrofit = before.newBuilder().client(http.build()).build();
        client.apiMap.clear();
    }

    @Override
    protected void after() {
        YBClient.getInstance().mRetrofit = before;
        YBClient.getInstance().apiMap.clear();
        RxJavaPlugins.reset();
    }

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        HttpUrl url = request.url();
        String body = "{\"code\":404,\"msg\":\"not an ad route\"}";
        if (url.encodedPath().endsWith("/AdsSwitch/GetSwitch")) {
            askedCodes.add(url.queryParameter("AdsCode"));
            body = "{\"code\":0,\"msg\":\"ok\",\"detail\":" + new Gson().toJson(switches.get(url.queryParameter("AdsCode"))) + "}";
        } else if (url.encodedPath().endsWith("/Stat/AdverLog")) {
            Map<String, String> report = new HashMap<>();
            for (String name : url.queryParameterNames()) report.put(name, url.queryParameter(name));
            reports.add(report);
            body = "{\"code\":0,\"msg\":\"ok\"}";
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }
}
