package com.tencent.klevin.b.http;

import retrofit2.Callback;

/**
 * Retrofit callback of the SDK's HTTP calls.
 */
public interface HttpCallback<T> extends Callback<T> {
}
