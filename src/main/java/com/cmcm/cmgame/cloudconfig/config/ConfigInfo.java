/*
 * One configuration entry: its func type, section, priority and the raw JSON text taken from
 * "key_value". Entries sort by ascending priority. They can pass through an Android Parcel, with
 * the Parcel constructor reading the fields in the same order writeToParcel writes them.
 */
package com.cmcm.cmgame.cloudconfig.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConfigInfo implements Comparable<ConfigInfo>,Parcelable, Serializable{

	public int funcType;
	public String section;
	public int priority;
	public String data;

	public ConfigInfo() {

	}

	public ConfigInfo(Parcel parcel) {
		funcType = parcel.readInt();
		section = parcel.readString();
		priority = parcel.readInt();
		data = parcel.readString();
	}


	public int describeContents() {
		return 0;
	}

	@Override
	public int compareTo(ConfigInfo info) {
		// The subtraction is negative when this priority is lower, e.g. 1 against 3 gives -2, so
		// priority 1 sorts first.
		return this.priority - info.priority;
	}

	public String getData() {
		return data;
	}

	public void setFuncType(int func_type) {
		this.funcType = func_type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSection() {
		return section;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSection(String section) {
		this.section = section;
	}


	@Override
	public String toString() {
		return "ConfigInfo [func_type=" + funcType + ", section=" + section
				+ ", priority=" + priority + ", data=" + data + "]";
	}

	/**
	 * The Android Parcelable mechanism looks up this static CREATOR field to rebuild instances.
	 */
	public static final Parcelable.Creator<ConfigInfo> CREATOR = new ConfigInfoCreator();

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(funcType);
		parcel.writeString(section);
		parcel.writeInt(priority);
		parcel.writeString(data);
	}
}
