// Stand-in for the in-house agg analytics SDK (not on any registry): error listener.
package agg.analytics.sdk.core.api;

public interface OnErrorListener {
    void onError(Throwable e);

    void onErrorCode(int errorCode);
}
