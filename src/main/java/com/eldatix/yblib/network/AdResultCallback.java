/*
 * Observer that unwraps a SplashAdResult. It reports either the detail through onSuccess or a code
 * and message through onFailed, and ignores subscribe and complete.
 */
package com.eldatix.yblib.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the ad hosts' SplashAdResult envelope; hands the detail on when code is 0 or 200.
 */
public abstract class AdResultCallback<T> implements Observer<SplashAdResult<T>> {
    public abstract void onFailed(int code, String message);

    public abstract void onSuccess(T result);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(SplashAdResult<T> result) {
        // A null envelope and a stream error both report code -1; any other code passes the
        // server's own code and msg through.
        if (result == null) {
            onFailed(-1, "Result is null");
        } else if (result.getCode() == 0 || result.getCode() == 200) {
            onSuccess(result.getDetail());
        } else {
            onFailed(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailed(-1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
