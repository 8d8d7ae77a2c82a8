// Stand-in for the Sensors Analytics SDK (not served by Maven Central): configuration holder.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    boolean encrypt;
    boolean log;
    boolean dataCollect = true;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableEncrypt(boolean enable) {
        this.encrypt = enable;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.log = enable;
        return this;
    }

    /**
     * Events are dropped until collection is enabled.
     */
    public SAConfigOptions disableDataCollect() {
        this.dataCollect = false;
        return this;
    }
}
