/*
 * Describes one zone: its id, name, display order, type name, icons, text, a video URL with its
 * md5, a game type, a list of AppInfo games, one small game and an isLast flag. It is Parcelable,
 * so it can be passed between Android components. The Parcel constructor and writeToParcel move
 * all thirteen fields in the same order: the int and string fields first, then the flag as a byte,
 * then the single AppInfo, then the list.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//专区数据bean
public class PartitionBean implements Parcelable {
    public static final Parcelable.Creator<PartitionBean> CREATOR = new Parcelable.Creator<PartitionBean>() {
        @Override
        public PartitionBean createFromParcel(Parcel source) {
            return new PartitionBean(source);
        }

        @Override
        public PartitionBean[] newArray(int size) {
            return new PartitionBean[size];
        }
    };

    public int columnId;
    public String columnName;
    public String columnDisplayOrder;
    public String columnTypeName;
    public String columnIcon;
    public String columnIconAfterClick;
    public String columnText;
    public String videoUrl;
    public String md5;
    public int gameType;
    public List<AppInfo> gameAppInfos;
    public AppInfo smallGame;
    /**
     * Starts as false for new objects, but the Parcel constructor overwrites it with the value
     * that was written.
     */
    public boolean isLast = false;

    /**
     * The only constructor; its reads must follow writeToParcel's order exactly. isLast comes back
     * from one byte, where any nonzero value means true, and gameAppInfos is rebuilt with
     * AppInfo.CREATOR, so a list written as null comes back as null rather than empty.
     */
    public PartitionBean(Parcel in) {
        this.columnId = in.readInt();
        this.columnName = in.readString();
        this.columnDisplayOrder = in.readString();
        this.columnTypeName = in.readString();
        this.columnIcon = in.readString();
        this.columnIconAfterClick = in.readString();
        this.columnText = in.readString();
        this.videoUrl = in.readString();
        this.md5 = in.readString();
        this.gameType = in.readInt();
        this.isLast = in.readByte() != 0;
        // Uses AppInfo's class loader so the nested Parcelable class can be found; a null
        // smallGame written by writeParcelable reads back as null.
        this.smallGame = in.readParcelable(AppInfo.class.getClassLoader());
        this.gameAppInfos = in.createTypedArrayList(AppInfo.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColumnDisplayOrder() {
        return columnDisplayOrder;
    }

    public String getColumnIcon() {
        return columnIcon;
    }

    public String getColumnIconAfterClick() {
        return columnIconAfterClick;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnText() {
        return columnText;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }

    public List<AppInfo> getGameAppInfos() {
        return gameAppInfos;
    }

    public int getGameType() {
        return gameType;
    }

    public String getMd5() {
        return md5;
    }

    public AppInfo getSmallGame() {
        return smallGame;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setColumnDisplayOrder(String columnDisplayOrder) {
        this.columnDisplayOrder = columnDisplayOrder;
    }

    public void setColumnIcon(String columnIcon) {
        this.columnIcon = columnIcon;
    }

    public void setColumnIconAfterClick(String columnIconAfterClick) {
        this.columnIconAfterClick = columnIconAfterClick;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnText(String columnText) {
        this.columnText = columnText;
    }

    public void setColumnTypeName(String columnTypeName) {
        this.columnTypeName = columnTypeName;
    }

    public void setGameAppInfos(List<AppInfo> gameAppInfos) {
        this.gameAppInfos = gameAppInfos;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSmallGame(AppInfo smallGame) {
        this.smallGame = smallGame;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columnId);
        dest.writeString(this.columnName);
        dest.writeString(this.columnDisplayOrder);
        dest.writeString(this.columnTypeName);
        dest.writeString(this.columnIcon);
        dest.writeString(this.columnIconAfterClick);
        dest.writeString(this.columnText);
        dest.writeString(this.videoUrl);
        dest.writeString(this.md5);
        dest.writeInt(this.gameType);
        // The boolean is stored as one byte, 1 for true and 0 for false, matching the != 0 check
        // on read.
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.smallGame, flags);
        // Written last, after smallGame, because the constructor reads smallGame before creating
        // the list; swapping the order on either side breaks the read.
        dest.writeTypedList(this.gameAppInfos);
    }
}
