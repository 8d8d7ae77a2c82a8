/*
 * Wraps one shared OkHttp client for the SDK's requests. The asynchronous get, post and request
 * methods enqueue a call and hand its body or error to a ResponseCallback on the main thread,
 * including a bad URL, which is reported the same way instead of thrown; the blocking post returns
 * the body or throws. Requests from request and the blocking post carry buildHeaders, whose
 * signature is a SHA-256 of the app id followed by the exact body sent.
 */
package com.cmcm.cmgame.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.login.LoginManager;

import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client. Asynchronous calls answer on the main thread.
 */
public final class HttpHelper {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The three media-type fields all hold the same object.
     */
    public static final MediaType MEDIA_TYPE_JSON = JSON;
    public static final MediaType mediaType = JSON;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpHelper() {
    }

    /**
     * A response body (any 2xx) or the failure.
     */
    public interface ResponseCallback {
        void onResponse(String response);

        void onFailure(Throwable e);
    }

    public static String createRequestId() {
        // A random UUID without dashes: 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The SDK's headers: app id, signed-in token and a digest of the request's payload.
     */
    public static Headers buildHeaders(String payload) {
        Headers.Builder builder = new Headers.Builder()
                .add("X-App-Id", AppUtils2.getAppId())
                .add("X-Request-Sign", sha256(AppUtils2.getAppId() + (payload != null ? payload : "")));
        String token = LoginManager.getInstance().getToken2();
        // Signed-out users send no token header rather than an empty one.
        if (!TextUtils.isEmpty(token)) {
            builder.add("X-Token", token);
        }
        return builder.build();
    }

    public static void get(String url, Map<String, Object> params, ResponseCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, new IOException("Invalid URL: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Every value is turned into text, so a null value is sent as "null".
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get().build(), callback);
    }

    public static void post(String url, RequestBody body, ResponseCallback callback) {
        post(url, null, body, callback);
    }

    public static void post(String url, Headers headers, RequestBody body, ResponseCallback callback) {
        Request.Builder builder = new Request.Builder();
        try {
            // OkHttp throws IllegalArgumentException for a malformed URL; it is turned into a
            // callback failure.
            builder.url(url);
        } catch (IllegalArgumentException e) {
            fail(callback, e);
            return;
        }
        if (headers != null) {
            // Without headers the request carries none of the SDK's headers.
            builder.headers(headers);
        }
        enqueue(builder.post(body).build(), callback);
    }

    /**
     * Posts the parameters as a JSON object.
     */
    public static void request(String url, Map<String, Object> params, ResponseCallback callback) {
        String body = new JSONObject(params).toString();
        // Signing the same string that is sent keeps the signature and the body in step.
        post(url, buildHeaders(body), RequestBody.create(JSON, body), callback);
    }

    /**
     * Posts a JSON body and waits for the answer; call off the main thread.
     */
    public static String post(String url, Headers headers, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, json != null ? json : ""));
        // Unlike the async post, null headers here fall back to the SDK's signed headers.
        builder.headers(headers != null ? headers : buildHeaders(json));
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            // Any non-2xx code becomes an IOException carrying the code, e.g. "HTTP 404".
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body() != null ? response.body().string() : "";
        }
    }

    private static void enqueue(Request request, final ResponseCallback callback) {
        // OkHttp calls back on its own threads, so each result is posted to MAIN.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check and the response is closed in
                    // finally, so every path frees the connection.
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        fail(callback, new IOException("HTTP " + response.code()));
                    } else if (callback != null) {
                        MAIN.post(() -> callback.onResponse(text));
                    }
                } catch (IOException e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResponseCallback callback, final Throwable e) {
        if (callback != null) {
            MAIN.post(() -> callback.onFailure(e));
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte give a 64-character signature; any error
                // yields an empty one.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
