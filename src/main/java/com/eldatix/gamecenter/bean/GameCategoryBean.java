/*
 * Holds one game category with its list of games and makes it Parcelable. The game list is written
 * with writeTypedList and rebuilt with AppInfo.CREATOR. Each game therefore goes through AppInfo's
 * own parcel code, so any change to that layout carries over here.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A game category.
 */
public class GameCategoryBean implements Parcelable {

    public int id;
    public String name;
    public int type;
    public String categoryImage;
    public List<AppInfo> gameList;

    public GameCategoryBean() {
    }

    /**
     * Order must match writeToParcel: id, name, type, categoryImage, then the game list.
     */
    protected GameCategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        categoryImage = in.readString();
        // A game list that was null when written reads back as null rather than empty, so callers
        // still need a null check.
        gameList = in.createTypedArrayList(AppInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(categoryImage);
        dest.writeTypedList(gameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameCategoryBean> CREATOR = new Creator<GameCategoryBean>() {
        @Override
        public GameCategoryBean createFromParcel(Parcel in) {
            return new GameCategoryBean(in);
        }

        @Override
        public GameCategoryBean[] newArray(int size) {
            return new GameCategoryBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    /**
     * Returns the held list itself, so editing it changes this category.
     */
    public List<AppInfo> getGameList() {
        return gameList;
    }

    public void setGameList(List<AppInfo> gameList) {
        this.gameList = gameList;
    }
}
