/*
 * Turns a YBResult reply, delivered either through an RxJava Observer or a Retrofit Callback, into
 * one onSuccess or onFailed call that subclasses implement. HTTP-level failures report the HTTP
 * status, and thrown errors report -1 with the exception message.
 */
package com.eldatix.yblib.network;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallback<T> implements Observer<YBResult<T>>, Callback<YBResult<T>> {
    public abstract void onFailed(int code, String message);

    public abstract void onSuccess(T result);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(YBResult<T> result) {
        // Any one of code "200", code "0" or status 200 is enough for success.
        if (result != null && (Objects.equals(result.getCode(), "200")
            || Objects.equals(result.getCode(), "0")
            ||result.getStatus() == 200)) {
            onSuccess(result.getData());
        } else if(result != null) {
            onFailed(parseCode(result.getCode()), result.getMessage());
        }else {
            onFailed(-1,"Result is null or (code != 200)");
        }
    }

    /**
     * Non-numeric codes become -1, and so does null, because Integer.parseInt throws
     * NumberFormatException for it.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onFailed(-1, e.getMessage());
    }

    @Override
    public void onResponse(@NonNull Call<YBResult<T>> call, @NonNull Response<YBResult<T>> response) {
        // A 2xx reply with no body is reported as a failure with its HTTP code, not as success
        // with null data.
        if (!response.isSuccessful() || response.body() == null) {
            onFailed(response.code(), response.message());
        } else {
            onNext(response.body());
        }
    }

    @Override
    public void onFailure(@NonNull Call<YBResult<T>> call, @NonNull Throwable t) {
        onFailed(-1, t.getMessage());
    }
}
