// Stand-in for the in-house agg analytics SDK (not on any registry): request listener.
package agg.analytics.sdk.core.api;

public interface OnHandleListener {
    void onRequestSend();

    void onRequestSuccess();

    void onRequestFail();
}
