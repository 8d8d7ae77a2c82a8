package com.cmcm.cmgame.cloudconfig.provider;

/**
 * What the cloud config asks of its host: identity for the request and a small store.
 */
public interface ConfigProvider {
    String getChannel();

    String getVersion();

    String getPackageName();

    String getSdkTag();

    String getSdkVersion();

    String getFallback();

    String getDefaultValue();

    String getString(String key, String defaultValue);

    void putString(String key, String value);

    void putLong(String key, Long value);
}
