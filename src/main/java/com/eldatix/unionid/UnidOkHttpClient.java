/*
 * Sends form-encoded POST requests to the union-id server and blocks until the reply arrives. One
 * lazily created instance holds a single OkHttpClient with 15-second connect and read timeouts, so
 * all callers share its connection pool; synchronizedPost builds the form, optionally logs it,
 * runs the call on the calling thread and returns the raw Response.
 */
package com.eldatix.unionid;

import com.eldatix.unionid.utils.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form posts for the union-id requests; call it off the main thread.
 */
public class UnidOkHttpClient {

    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a
     * half-built instance.
     */
    private static volatile UnidOkHttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private UnidOkHttpClient() {
    }

    public static UnidOkHttpClient getInstance() {
        if (instance == null) {
            synchronized (UnidOkHttpClient.class) {
                if (instance == null) {
                    instance = new UnidOkHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Posts params as a form; null values are sent as "". Returns null when the call fails.
     */
    public Response synchronizedPost(String url, Map<String, Object> params, boolean hideLog) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        if (!hideLog) {
            Logger.exi("unid_log", "post", url, params);
        }
        try {
            // HTTP error statuses still come back as a Response; the caller owns it and must close
            // it to release the connection.
            return client.newCall(request).execute();
        } catch (IOException e) {
            if (!hideLog) {
                Logger.exi("unid_log", "post failed", url, e);
            }
            // I/O failures, timeouts and cancellations end here, so null means no reply at all.
            return null;
        }
    }
}
