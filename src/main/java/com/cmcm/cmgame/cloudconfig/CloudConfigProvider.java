/*
 * Supplies the config layer with app identity values and preference storage. Every stored or read
 * key gets "_" plus the current channel appended, so values saved under one channel are not read
 * back under another.
 */
package com.cmcm.cmgame.cloudconfig;

import android.text.TextUtils;

import com.cmcm.cmgame.cloudconfig.provider.ConfigProvider;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.TimeUtils;

public class CloudConfigProvider implements ConfigProvider {

	@Override
	public String getChannel() {
		return AppUtils2.getChannel();
	}

	@Override
	public String getVersion() {
		String versionStr = TimeUtils.getAppVersion();
		if(!TextUtils.isEmpty(versionStr)){
			// Spaces are removed from the version, e.g. "1.2 beta" becomes "1.2beta". An empty or
			// null version yields "".
			return versionStr.replace(" ","");
		}
		return "";
	}

	@Override
	public void putLong(String key,Long defaultValue) {
	PreferencesUtils.putLong(key+"_"+AppUtils2.getChannel(), defaultValue);
	}

	@Override
	public String getPackageName() {
		return "com.cmcm.cheetahfun_sdk";
	}

	@Override
	public String getString(String key, String defaultValue) {
		return PreferencesUtils.getString(key+"_"+AppUtils2.getChannel(), defaultValue);
	}

	@Override
	public String getSdkTag() {
		return "";
	}


	@Override
	public String getSdkVersion() {
		return String.valueOf(21);
	}

	@Override
	public String getFallback() {
		return null;
	}

	@Override
	public void putString(String key, String value) {
		PreferencesUtils.putString(key+"_"+AppUtils2.getChannel(), value);
	}

	@Override
	public String getDefaultValue() {
		return "";
	}
}
