/*
 * Shared static holder for Retrofit clients: one volatile default instance, which LogUploader
 * builds its service from, and a concurrent map of keyed instances.
 */
package com.tencent.klevin.b.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

public final class RetrofitHolder {

    public static volatile Retrofit retrofit;

    public static final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>(2);

}
