// Stand-in for the Klevin ad SDK result callback.
package com.tencent.klevin.base.callback;

public interface KleinResponseCallback {
    void onEvent(int code);

    void onFail(int code);

    void onSuccess(int code);
}
