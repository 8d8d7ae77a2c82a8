/*
 * Describes one game both as the server sends it and as it is stored locally, and carries it
 * between components as a Parcelable. Room maps each annotated field to a column of APP_INFO keyed
 * by id. The two lists are marked @Ignore, so they stay out of the table but still go through the
 * Parcel. The Parcel constructor and writeToParcel handle every field in one fixed order, with
 * booleans as single bytes, and GameIconLib nests inside through its own CREATOR. The final group
 * of fields keeps download progress and install state in the same row as the server data.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A game: server fields (Gson) and the local download state, kept in the Room table APP_INFO.
 */
@Entity(tableName = "APP_INFO")
public class AppInfo implements Parcelable {

    /**
     * The key is taken as given, not generated, so id must be set before the object is stored; it
     * is the only value rows are told apart by.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "game_name")
    public String gameName;
    @ColumnInfo(name = "game_icon")
    public String gameIcon;
    /**
     * Each image URL has its own text column and is null where none was set.
     */
    @ColumnInfo(name = "small_icon")
    public String smallIcon;
    @ColumnInfo(name = "big_icon")
    public String bigIcon;
    @ColumnInfo(name = "banner_url")
    public String bannerUrl;
    @ColumnInfo(name = "small_banner")
    public String smallBanner;
    @ColumnInfo(name = "stereoscopic_game_icon")
    public String stereoscopicGameIcon;
    @ColumnInfo(name = "material_picture")
    public String materialPicture;
    @ColumnInfo(name = "screen_picture")
    public String screenPicture;
    @ColumnInfo(name = "simple_gaussian")
    public String simpleGaussian;
    @ColumnInfo(name = "background_url")
    public String backgroundUrl;
    @ColumnInfo(name = "background_color")
    public String backgroundColor;
    @ColumnInfo(name = "button_color")
    public String buttonColor;
    @ColumnInfo(name = "game_slogan")
    public String gameSlogan;
    @ColumnInfo(name = "game_summary")
    public String gameSummary;
    @ColumnInfo(name = "game_version")
    public String gameVersion;
    @ColumnInfo(name = "game_package_name")
    public String gamePackageName;
    /**
     * The package size is a String column, unlike fileTotalSize further down, which is a long.
     */
    @ColumnInfo(name = "game_package_size")
    public String gamePackageSize;
    @ColumnInfo(name = "game_download_url")
    public String gameDownloadUrl;
    @ColumnInfo(name = "md5")
    public String md5;
    /**
     * downloadNumber is text while playingNumber is a long, so only playingNumber can be compared
     * as a number without parsing.
     */
    @ColumnInfo(name = "download_number")
    public String downloadNumber;
    @ColumnInfo(name = "playing_number")
    public long playingNumber;
    @ColumnInfo(name = "video_url")
    public String videoUrl;
    @ColumnInfo(name = "small_game_id")
    public String smallGameId;
    /**
     * These int codes are stored and parcelled as they are; nothing in this class checks or maps
     * their values.
     */
    @ColumnInfo(name = "game_type")
    public int gameType;
    @ColumnInfo(name = "detail_type")
    public int detailType;
    @ColumnInfo(name = "show_type_id")
    public int showTypeId;
    @ColumnInfo(name = "gravity")
    public int gravity;
    @ColumnInfo(name = "column_name")
    public String columnName;
    @ColumnInfo(name = "column_type_name")
    public String columnTypeName;
    /**
     * Room keeps this as a boolean column, while the Parcel code writes it as the byte 1 or 0.
     */
    @ColumnInfo(name = "enable")
    public boolean enable;
    @Ignore
    public List<String> gameUrls;
    @Ignore
    public List<GameIconLib> gameIconLibs;
    /**
     * Start of the local download state. These columns are stored in the same row as the server
     * fields above.
     */
    @ColumnInfo(name = "download_status")
    public int downloadStatus;
    /**
     * percent is a column of its own, not derived here from downloadedLen and fileTotalSize, so
     * the three agree only when all of them are set together.
     */
    @ColumnInfo(name = "percent")
    public int percent;
    @ColumnInfo(name = "downloaded_len")
    public long downloadedLen;
    @ColumnInfo(name = "file_total_size")
    public long fileTotalSize;
    @ColumnInfo(name = "speed")
    public long speed;
    @ColumnInfo(name = "file_path")
    public String filePath;
    /**
     * Last field both in the table and in the Parcel layout.
     */
    @ColumnInfo(name = "had_setup")
    public boolean hadSetup;

    /**
     * Room builds objects through this no-argument constructor, because the Parcel one is hidden
     * from it.
     */
    public AppInfo() {
    }

    @Ignore
    protected AppInfo(Parcel in) {
        // Reads follow writeToParcel one for one: the int id, then 21 strings from gameName to
        // downloadNumber, then the long playingNumber, and so on to the end.
        id = in.readInt();
        gameName = in.readString();
        gameIcon = in.readString();
        smallIcon = in.readString();
        bigIcon = in.readString();
        bannerUrl = in.readString();
        smallBanner = in.readString();
        stereoscopicGameIcon = in.readString();
        materialPicture = in.readString();
        screenPicture = in.readString();
        simpleGaussian = in.readString();
        backgroundUrl = in.readString();
        backgroundColor = in.readString();
        buttonColor = in.readString();
        gameSlogan = in.readString();
        gameSummary = in.readString();
        gameVersion = in.readString();
        gamePackageName = in.readString();
        gamePackageSize = in.readString();
        gameDownloadUrl = in.readString();
        md5 = in.readString();
        downloadNumber = in.readString();
        playingNumber = in.readLong();
        videoUrl = in.readString();
        smallGameId = in.readString();
        gameType = in.readInt();
        detailType = in.readInt();
        showTypeId = in.readInt();
        gravity = in.readInt();
        columnName = in.readString();
        columnTypeName = in.readString();
        // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
        enable = in.readByte() != 0;
        // The lists come back as new ArrayLists built from the Parcel. A list that was null when
        // written reads back as null, not empty.
        gameUrls = in.createStringArrayList();
        // Each icon is rebuilt through GameIconLib.CREATOR, so GameIconLib's own read and write
        // order must also agree.
        gameIconLibs = in.createTypedArrayList(GameIconLib.CREATOR);
        // The download state is parcelled too, so a copy made through a Parcel keeps its progress
        // and file path.
        downloadStatus = in.readInt();
        percent = in.readInt();
        downloadedLen = in.readLong();
        fileTotalSize = in.readLong();
        speed = in.readLong();
        filePath = in.readString();
        // Last read. A new field must be added in the same place here and in writeToParcel, for
        // example both after hadSetup, or every later value is read into the wrong field.
        hadSetup = in.readByte() != 0;
    }

    /**
     * Must keep the order the Parcel constructor reads in. Changing the type of any write, such as
     * an int to a long, misaligns all the reads that follow it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(gameName);
        dest.writeString(gameIcon);
        dest.writeString(smallIcon);
        dest.writeString(bigIcon);
        dest.writeString(bannerUrl);
        dest.writeString(smallBanner);
        dest.writeString(stereoscopicGameIcon);
        dest.writeString(materialPicture);
        dest.writeString(screenPicture);
        dest.writeString(simpleGaussian);
        dest.writeString(backgroundUrl);
        dest.writeString(backgroundColor);
        dest.writeString(buttonColor);
        dest.writeString(gameSlogan);
        dest.writeString(gameSummary);
        dest.writeString(gameVersion);
        dest.writeString(gamePackageName);
        dest.writeString(gamePackageSize);
        dest.writeString(gameDownloadUrl);
        dest.writeString(md5);
        dest.writeString(downloadNumber);
        dest.writeLong(playingNumber);
        dest.writeString(videoUrl);
        dest.writeString(smallGameId);
        dest.writeInt(gameType);
        dest.writeInt(detailType);
        dest.writeInt(showTypeId);
        dest.writeInt(gravity);
        dest.writeString(columnName);
        dest.writeString(columnTypeName);
        dest.writeByte((byte) (enable ? 1 : 0));
        // Both list writers put a length before the items, so a null list and an empty list stay
        // distinct after the round trip.
        dest.writeStringList(gameUrls);
        dest.writeTypedList(gameIconLibs);
        dest.writeInt(downloadStatus);
        dest.writeInt(percent);
        dest.writeLong(downloadedLen);
        dest.writeLong(fileTotalSize);
        dest.writeLong(speed);
        dest.writeString(filePath);
        dest.writeByte((byte) (hadSetup ? 1 : 0));
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework's entry point for rebuilding an AppInfo. GameCategoryBean also passes it to
     * createTypedArrayList to rebuild its game list.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getSmallBanner() {
        return smallBanner;
    }

    public void setSmallBanner(String smallBanner) {
        this.smallBanner = smallBanner;
    }

    public String getStereoscopicGameIcon() {
        return stereoscopicGameIcon;
    }

    public void setStereoscopicGameIcon(String stereoscopicGameIcon) {
        this.stereoscopicGameIcon = stereoscopicGameIcon;
    }

    public String getMaterialPicture() {
        return materialPicture;
    }

    public void setMaterialPicture(String materialPicture) {
        this.materialPicture = materialPicture;
    }

    public String getScreenPicture() {
        return screenPicture;
    }

    public void setScreenPicture(String screenPicture) {
        this.screenPicture = screenPicture;
    }

    public String getSimpleGaussian() {
        return simpleGaussian;
    }

    public void setSimpleGaussian(String simpleGaussian) {
        this.simpleGaussian = simpleGaussian;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getGameSlogan() {
        return gameSlogan;
    }

    public void setGameSlogan(String gameSlogan) {
        this.gameSlogan = gameSlogan;
    }

    public String getGameSummary() {
        return gameSummary;
    }

    public void setGameSummary(String gameSummary) {
        this.gameSummary = gameSummary;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public String getGamePackageSize() {
        return gamePackageSize;
    }

    public void setGamePackageSize(String gamePackageSize) {
        this.gamePackageSize = gamePackageSize;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadNumber() {
        return downloadNumber;
    }

    public void setDownloadNumber(String downloadNumber) {
        this.downloadNumber = downloadNumber;
    }

    public long getPlayingNumber() {
        return playingNumber;
    }

    public void setPlayingNumber(long playingNumber) {
        this.playingNumber = playingNumber;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSmallGameId() {
        return smallGameId;
    }

    public void setSmallGameId(String smallGameId) {
        this.smallGameId = smallGameId;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public int getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(int showTypeId) {
        this.showTypeId = showTypeId;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }

    public void setColumnTypeName(String columnTypeName) {
        this.columnTypeName = columnTypeName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made through it show up in this
     * object.
     */
    public List<String> getGameUrls() {
        return gameUrls;
    }

    /**
     * Keeps a reference to the given list, so later changes to that list are seen here.
     */
    public void setGameUrls(List<String> gameUrls) {
        this.gameUrls = gameUrls;
    }

    public List<GameIconLib> getGameIconLibs() {
        return gameIconLibs;
    }

    public void setGameIconLibs(List<GameIconLib> gameIconLibs) {
        this.gameIconLibs = gameIconLibs;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getDownloadedLen() {
        return downloadedLen;
    }

    public void setDownloadedLen(long downloadedLen) {
        this.downloadedLen = downloadedLen;
    }

    public long getFileTotalSize() {
        return fileTotalSize;
    }

    public void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isHadSetup() {
        return hadSetup;
    }

    public void setHadSetup(boolean hadSetup) {
        this.hadSetup = hadSetup;
    }

    /**
     * An icon of the game; iconLocation 1 to 4 tells where it is shown.
     */
    public static class GameIconLib implements Parcelable {

        public int iconLocation;
        public String iconUrl;

        public GameIconLib() {
        }

        /**
         * Reads iconLocation and then iconUrl, the order writeToParcel writes them; AppInfo
         * depends on this when parcelling gameIconLibs.
         */
        protected GameIconLib(Parcel in) {
            iconLocation = in.readInt();
            iconUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(iconLocation);
            dest.writeString(iconUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * AppInfo hands this to createTypedArrayList, which calls createFromParcel once for each
         * item written.
         */
        public static final Creator<GameIconLib> CREATOR = new Creator<GameIconLib>() {
            @Override
            public GameIconLib createFromParcel(Parcel in) {
                return new GameIconLib(in);
            }

            @Override
            public GameIconLib[] newArray(int size) {
                return new GameIconLib[size];
            }
        };

        public int getIconLocation() {
            return iconLocation;
        }

        public void setIconLocation(int iconLocation) {
            this.iconLocation = iconLocation;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
