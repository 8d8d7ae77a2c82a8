/*
 * Static access point for a single injected ConfigProvider. Every method other than setProvider
 * forwards to the provider and throws NullPointerException until setProvider has run.
 * CloudConfigLoader.register sets it before initializing the updater.
 */
package com.cmcm.cmgame.cloudconfig.provider;

public class ConfigProviderHolder {

	public static ConfigProvider provider;

	public static String getDefaultValue() {
		return provider.getDefaultValue();
	}

	public static void setProvider(ConfigProvider p) {
		provider = p;
	}

	public static String getChannel() {
		return provider.getChannel();
	}

	public static String getVersion() {
		return provider.getVersion();
	}

	public static String getSdkVersion() {
		return provider.getSdkVersion();
	}

	public static String getString(String key, String defaultValue) {
		return provider.getString(key, defaultValue);
	}

	public static String getPackageName() {
		return provider.getPackageName();
	}

	public static String getSdkTag() {
		return provider.getSdkTag();
	}

	public static String getFallback() {
		return provider.getFallback();
	}


	public static void putString(String key,String value) {
		provider.putString(key,value);
	}

	public static void putLong(String key,Long value) {
		provider.putLong(key,value);
	}



}
