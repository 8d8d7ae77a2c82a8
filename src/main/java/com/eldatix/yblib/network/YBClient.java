/*
 * Builds one shared Retrofit instance whose OkHttp client runs every call through five
 * interceptors in order: host redirection by the url_name header, token capture from responses,
 * token injection, common parameters, then encryption. Server base URLs are fixed once at class
 * load. ENABLE_OFFICE picks the OFFICE or TEST set, and each URL is then moved onto the host named
 * by the yb.host system property when that is set. Callers get the client from getInstance and
 * service proxies from create, which keeps one proxy per interface.
 */
package com.eldatix.yblib.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eldatix.yblib.interceptor.AddParamsInterceptor;
import com.eldatix.yblib.interceptor.EncryptInterceptor;
import com.eldatix.yblib.utils.store.StoreImpl;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class YBClient {

    public static final String TAG = "YBClient";

    public static final String TEST_AD_POST_SWITCH = "http://Statqa.qa-api.example/";
    public static final String TEST_AD_SWITCH="http://apiqa.qa-api.example/";
    public static final String TEST_UNION="http://uidqa.qa-api.example/";
    public static final String TEST_SA_SERVER_URL = "https://dataqa.qa-data.example/sa?project=xiaohuyouxi";
    public static final String OFFICE_SA_SERVER_URL = "https://sdata.prod-api.example/sa?project=xiaohuyouxi";
    public static final String SENSOR_URL = "https://sdata.prod-api.example/sa?project=xiaohuyouxi";
    public static final String TEST_CHANNEL_ID_URL="http://managerqa.j.qa-api.example/";

    // 是否开启正式环境
    public static final boolean ENABLE_OFFICE = true;

    public static final String OFFICE_AD_POST_SWITCH = "http://adstat.prod-api.example/";
    public static final String OFFICE_AD_SWITCH="http://adswh.prod-api.example/";
    public static final String OFFICE_UNION="http://uid.prod-api.example/";



    public static final String TEST_BASE_URL = "http://apiqa.qa-game.example/";

    public static final String OFFICE_BASE_URL = "http://gameapi.prod-api.example/";


    public static final String OFFICE_CHANNEL_ID_URL = "http://jgame.prod-api.example/";
    /**
     * Set once under the lock in getInstance. It is volatile so a thread that sees it non-null
     * also sees the fully built client.
     */
    public static volatile YBClient ybClient;
    /**
     * Service proxies keyed by the interface's simple name, filled by create.
     */
    public final ConcurrentHashMap<String, Object> apiMap = new ConcurrentHashMap<>();
    /**
     * In milliseconds, and used for the connect, read and write timeouts, so each is 60 000 ms, or
     * 60 s.
     */
    public static final int TIMEOUT = 60 * 1000;
    public Retrofit mRetrofit;

    /**
     * These static finals are computed when the class first loads, so yb.host must be set before
     * YBClient is first touched; changing it later has no effect on them.
     */
    public static final String base_url = host(ENABLE_OFFICE ? OFFICE_BASE_URL : TEST_BASE_URL);

    public static final String base_ad_url = host(ENABLE_OFFICE?OFFICE_AD_SWITCH:TEST_AD_SWITCH);

    public static final String base_union_url = host(ENABLE_OFFICE?OFFICE_UNION:TEST_UNION);

    public static final String base_ad_post_url = host(ENABLE_OFFICE?OFFICE_AD_POST_SWITCH:TEST_AD_POST_SWITCH);

    public static final String base_channel_post_url = host(ENABLE_OFFICE?OFFICE_CHANNEL_ID_URL:TEST_CHANNEL_ID_URL);

    /**
     * System property with the address (e.g. "http://127.0.0.1:8080") that every server host is
     * pointed at; unset, the hosts stay as given.
     */
    public static final String HOST_PROPERTY = "yb.host";

    /**
     * The url on the host that HOST_PROPERTY names, path and query kept; the url itself when the
     * property is unset.
     */
    public static String host(String url) {
        // The input is returned unchanged when the property is unset, empty or not a parseable
        // URL, or when url itself cannot be parsed.
        String host = System.getProperty(HOST_PROPERTY);
        HttpUrl to = TextUtils.isEmpty(host) ? null : HttpUrl.parse(host);
        HttpUrl from = HttpUrl.parse(url);
        if (to == null || from == null) {
            return url;
        }
        String moved = from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
        // HttpUrl always writes at least a / as the path, so a bare host url given without a
        // trailing slash would come back with one. The slash is cut so the result ends the same
        // way as the input.
        return !url.endsWith("/") && moved.endsWith("/") ? moved.substring(0, moved.length() - 1) : moved;
    }

    public final static String AD = "ad";

    public final static String ADPOST = "adPost";

    public final static String CHANNEL_CONFIG = "channelConfig";

    public final static String UNION_ID_OR_DEVICE = "unionIdOrDevice";


    public YBClient() {
        initClient();
    }

    /**
     * Double-checked locking: the outer test skips the lock after the first call, and the inner
     * test keeps two threads from both constructing a client.
     */
    public static YBClient getInstance() {
        if (ybClient == null) {
            synchronized (YBClient.class) {
                if (ybClient == null) {
                    ybClient = new YBClient();
                }
            }
        }
        return ybClient;
    }

    private void initClient() {
        // Interceptor order matters. DynamicUrlInterceptor must see the url_name header before it
        // goes out, AddParamsInterceptor must add its fields before EncryptInterceptor rewrites
        // body and query, and SaveCookiesInterceptor, above the rest, reads the response after
        // EncryptInterceptor has handled it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new DynamicUrlInterceptor())
            .addInterceptor(new SaveCookiesInterceptor())  // 缓存token
            .addInterceptor(new AddCookiesInterceptor())  // 使用token
            .addInterceptor(new AddParamsInterceptor())  // 加公用参数
            .addInterceptor(new EncryptInterceptor())
            .retryOnConnectionFailure(true)
            .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

        // Relative service paths resolve against base_url. Requests for the other servers are
        // moved afterwards by DynamicUrlInterceptor.
        mRetrofit = new Retrofit.Builder()
            .baseUrl(base_url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    }

    /**
     * Header whose value selects the host a request is redirected to.
     */
    public static final String URL_PREFIX = "url_name";

    /**
     * Moves a request to another server host named by the first url_name header value: ad, adPost,
     * channelConfig and unionIdOrDevice map to base_ad_url, base_ad_post_url,
     * base_channel_post_url and base_union_url.
     */
    public static class DynamicUrlInterceptor implements Interceptor {

        private DynamicUrlInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl oldUrl = request.url();
            Request.Builder builder = request.newBuilder();
            // (1)清除所有名字为url_name的请求头
            List<String> urlName = request.headers(URL_PREFIX);
            // Only the first value is compared, and any others are removed along with it.
            if (null != urlName && urlName.size() > 0) {
                builder.removeHeader(URL_PREFIX);
                String headerValue = urlName.get(0);
                Request newRequest;
                HttpUrl httpUrl;
                if(Objects.equals(headerValue,AD)){
                    // (2)从上述处理完的header中判断是否有需要修改baseUrl
                    httpUrl = HttpUrl.parse(base_ad_url);
                    // Only scheme, host and port come from the target base URL; the request's own
                    // path and query are kept.
                    HttpUrl newHttpUrl = oldUrl.newBuilder()
                        //更换网络协议
                        .scheme(httpUrl.scheme())
                        //更换主机名
                        .host(httpUrl.host())
                        //更换端口
                        .port(httpUrl.port())
                        .build();
                    newRequest = builder.url(newHttpUrl).build();
                    return chain.proceed(newRequest);
                }
                else if(Objects.equals(headerValue,ADPOST)){
                    httpUrl = HttpUrl.parse(base_ad_post_url);
                    HttpUrl newHttpUrl = oldUrl.newBuilder()
                        //更换网络协议
                        .scheme(httpUrl.scheme())
                        //更换主机名
                        .host(httpUrl.host())
                        //更换端口
                        .port(httpUrl.port())
                        .build();
                    newRequest = builder.url(newHttpUrl).build();
                    return chain.proceed(newRequest);
                }
                else if(Objects.equals(headerValue,CHANNEL_CONFIG)){
                    httpUrl = HttpUrl.parse(base_channel_post_url);
                    HttpUrl newHttpUrl = oldUrl.newBuilder()
                        //更换网络协议
                        .scheme(httpUrl.scheme())
                        //更换主机名
                        .host(httpUrl.host())
                        //更换端口
                        .port(httpUrl.port())
                        .build();
                    newRequest = builder.url(newHttpUrl).build();
                    return chain.proceed(newRequest);
                }else if(Objects.equals(headerValue,UNION_ID_OR_DEVICE)){
                    httpUrl = HttpUrl.parse(base_union_url);
                    HttpUrl newHttpUrl = oldUrl.newBuilder()
                        //更换网络协议
                        .scheme(httpUrl.scheme())
                        //更换主机名
                        .host(httpUrl.host())
                        //更换端口
                        .port(httpUrl.port())
                        .build();
                    newRequest = builder.url(newHttpUrl).build();
                    return chain.proceed(newRequest);
                }
            }

            return chain.proceed(request);
        }
    }





    /**
     * Stores the X-game-Token of any response that carries a non-empty one, overwriting the
     * previous value. Because it proceeds first, it sees the response after every later
     * interceptor has run.
     */
    public static class SaveCookiesInterceptor implements Interceptor {

        private SaveCookiesInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if(!TextUtils.isEmpty(originalResponse.headers().get(X_GAME_TOKEN))){
                StoreImpl.getInstance().putString(X_GAME_TOKEN, originalResponse.headers().get(X_GAME_TOKEN));
            }
            return originalResponse;
        }
    }

    /**
     * Used both as the header name and as the StoreImpl key, so saving and sending refer to the
     * same stored token.
     */
    public final static String X_GAME_TOKEN="X-game-Token";


    /**
     * Adds the stored token header to every request.
     */
    public static class AddCookiesInterceptor implements Interceptor {

        private AddCookiesInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // Until a token has been saved, the literal "1.1.1" is sent. addHeader appends, so a
            // request that already has this header carries two values.
            String token= StoreImpl.getInstance().getString(X_GAME_TOKEN,"1.1.1");
            builder.addHeader(X_GAME_TOKEN, token);
            return chain.proceed(builder.build());
        }
    }

    /**
     * Returns the cached proxy for an interface, or builds and caches one. The cache key is the
     * simple name, so each name maps to one proxy for the life of the client.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(@NonNull Class<T> service) {

        // Retrofit proxies only interfaces, so any other class is rejected before the cache
        // lookup.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        if (mRetrofit == null) {
            throw new RuntimeException("Retrofit not init.");
        }

        String simpleName = service.getSimpleName();

        Object o = apiMap.get(simpleName);
        if (o != null) {
            return (T) apiMap.get(simpleName);
        }
        T api = mRetrofit.create(service);
        apiMap.put(simpleName, api);
        return api;
    }
}
