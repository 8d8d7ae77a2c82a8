/*
 * Row type for the little_game_record table that can also be passed between Android components as
 * a Parcelable. Room maps each public field to the column named in its annotation, and the unique
 * index on small_game_id allows one row per game id. The Parcel constructor and writeToParcel move
 * the same ten fields in the same order, so the two must change together. The getters and setters
 * only read and write the public fields.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Because small_game_id is unique, inserting a second record for a game id that is already stored
 * conflicts with this index; how that conflict resolves is decided by the insert call, not here.
 */
@Entity(tableName = "little_game_record",indices = @Index(unique = true,value = "small_game_id"))
public class LittleGameRecord implements Parcelable {

    /**
     * With autoGenerate on an int key, Room treats 0 as unset and assigns the next id on insert,
     * so a new record should leave id at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "small_game_id")
    public String smallGameId;

    @ColumnInfo(name = "game_name")
    public String gameName;

    @ColumnInfo(name = "game_slogan")
    public String gameSlogan;

    @ColumnInfo(name = "small_icon")
    public String smallIcon;

    @ColumnInfo(name = "big_icon")
    public String bigIcon;

    @ColumnInfo(name = "screen_picture")
    public String screenPicture;

    /**
     * Written with writeLong and read with readLong; both sides must keep the same width, or every
     * field after it is read from the wrong offset.
     */
    @ColumnInfo(name = "playing_number")
    public long playingNumber;

    @ColumnInfo(name = "small_game_type")
    public String smallGameType;

    @ColumnInfo(name = "click_time")
    public String clickTime;

    /**
     * Empty constructor for building a record field by field; the fields are then set directly or
     * through the setters.
     */
    public LittleGameRecord() {
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, game id, name, slogan, the
     * three image strings, playing number, type, click time. A null string written by writeString
     * comes back as null.
     */
    public LittleGameRecord(Parcel in) {
        id = in.readInt();
        smallGameId = in.readString();
        gameName = in.readString();
        gameSlogan = in.readString();
        smallIcon = in.readString();
        bigIcon = in.readString();
        screenPicture = in.readString();
        playingNumber = in.readLong();
        smallGameType = in.readString();
        clickTime = in.readString();
    }

    public static final Creator<LittleGameRecord> CREATOR = new Creator<LittleGameRecord>() {
        @Override
        public LittleGameRecord createFromParcel(Parcel in) {
            return new LittleGameRecord(in);
        }

        @Override
        public LittleGameRecord[] newArray(int size) {
            return new LittleGameRecord[size];
        }
    };

    public String getBigIcon() {
        return bigIcon;
    }

    public String getClickTime() {
        return clickTime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameSlogan() {
        return gameSlogan;
    }

    public int getId() {
        return id;
    }

    public long getPlayingNumber() {
        return playingNumber;
    }

    public String getScreenPicture() {
        return screenPicture;
    }

    public String getSmallGameId() {
        return smallGameId;
    }

    public String getSmallGameType() {
        return smallGameType;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSlogan(String gameSlogan) {
        this.gameSlogan = gameSlogan;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayingNumber(long playingNumber) {
        this.playingNumber = playingNumber;
    }

    public void setScreenPicture(String screenPicture) {
        this.screenPicture = screenPicture;
    }

    public void setSmallGameId(String smallGameId) {
        this.smallGameId = smallGameId;
    }

    public void setSmallGameType(String smallGameType) {
        this.smallGameType = smallGameType;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(smallGameId);
        dest.writeString(gameName);
        dest.writeString(gameSlogan);
        dest.writeString(smallIcon);
        dest.writeString(bigIcon);
        dest.writeString(screenPicture);
        dest.writeLong(playingNumber);
        dest.writeString(smallGameType);
        dest.writeString(clickTime);
    }
}
