/*
 * Carries a single int switch as a Parcelable, and isOpen turns it into a flag.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YouKeBean implements Parcelable {

    /**
     * The only constructor declared reads this value from a Parcel.
     */
    public int youKeYingSwitch; // 游客开关，1表示开启

    public int getYouKeYingSwitch() {
        return youKeYingSwitch;
    }

    public void setYouKeYingSwitch(int youKeYingSwitch) {
        this.youKeYingSwitch = youKeYingSwitch;
    }

    public boolean isOpen(){
        // Only the exact value 1 counts as open, so 0, 2 and negative values all read as closed.
        return youKeYingSwitch == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.youKeYingSwitch);
    }

    public YouKeBean(Parcel in) {
        this.youKeYingSwitch = in.readInt();
    }

    public static final Parcelable.Creator<YouKeBean> CREATOR = new Parcelable.Creator<YouKeBean>() {
        @Override
        public YouKeBean createFromParcel(Parcel source) {
            return new YouKeBean(source);
        }

        @Override
        public YouKeBean[] newArray(int size) {
            return new YouKeBean[size];
        }
    };
}
