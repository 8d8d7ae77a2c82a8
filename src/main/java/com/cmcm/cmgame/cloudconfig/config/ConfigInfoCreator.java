/*
 * Rebuilds ConfigInfo objects from a Parcel and allocates typed arrays for them, which is what
 * ConfigInfo.CREATOR hands to the Android Parcelable mechanism.
 */
package com.cmcm.cmgame.cloudconfig.config;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigInfoCreator implements Parcelable.Creator<ConfigInfo> {
    @Override
    public ConfigInfo createFromParcel(Parcel parcel) {
        return new ConfigInfo(parcel);
    }

    @Override
    public ConfigInfo[] newArray(int i) {
        return new ConfigInfo[i];
    }
}
