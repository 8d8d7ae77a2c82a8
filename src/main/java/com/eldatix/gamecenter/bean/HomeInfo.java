/*
 * Models the data shown on the home and search pages: a list of banners, one new-games column, a
 * list of game columns that each hold AppInfo entries, and an unread count. Each nested class is a
 * plain holder whose public fields also have get/set pairs that read or write the field directly.
 * Several flags are stored as int rather than boolean, and their readers keep the is prefix while
 * still returning that int.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Game columns of the home and search pages.
 */
public class HomeInfo {

    /**
     * Object and list fields stay null until set, so a reply without banners or columns leaves
     * them null.
     */
    public List<BannerInfo> banners;
    public NewGameColumn newGameColumn;
    public List<OrderColumn> orderColumns;
    /**
     * A plain int count that is 0 both when set to 0 and when never set.
     */
    public int unreadCount;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public NewGameColumn getNewGameColumn() {
        return newGameColumn;
    }

    public void setNewGameColumn(NewGameColumn newGameColumn) {
        this.newGameColumn = newGameColumn;
    }

    public List<OrderColumn> getOrderColumns() {
        return orderColumns;
    }

    public void setOrderColumns(List<OrderColumn> orderColumns) {
        this.orderColumns = orderColumns;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * A banner; dynamicLocation 1 to 3 places its animated picture.
     */
    public static class BannerInfo {

        public int id;
        /**
         * An int code stored as given, with no check on its value.
         */
        public int detailType;
        public String bannerUrl;
        public String dynamicUrl;
        /**
         * A flag kept as an int; isDynamic returns this int, not a boolean, so callers compare it
         * with a number.
         */
        public int dynamic;
        /**
         * No range check is made here, so a value outside 1 to 3 is stored unchanged.
         */
        public int dynamicLocation;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDetailType() {
            return detailType;
        }

        public void setDetailType(int detailType) {
            this.detailType = detailType;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getDynamicUrl() {
            return dynamicUrl;
        }

        public void setDynamicUrl(String dynamicUrl) {
            this.dynamicUrl = dynamicUrl;
        }

        public int isDynamic() {
            return dynamic;
        }

        public void setDynamic(int dynamic) {
            this.dynamic = dynamic;
        }

        public int getDynamicLocation() {
            return dynamicLocation;
        }

        public void setDynamicLocation(int dynamicLocation) {
            this.dynamicLocation = dynamicLocation;
        }
    }

    /**
     * The new-games column.
     */
    public static class NewGameColumn {

        public int columnId;
        /**
         * Like the other int flags in this file, it is read through isNewGameButton as an int.
         */
        public int newGameButton;

        public int getColumnId() {
            return columnId;
        }

        public void setColumnId(int columnId) {
            this.columnId = columnId;
        }

        public int isNewGameButton() {
            return newGameButton;
        }

        public void setNewGameButton(int newGameButton) {
            this.newGameButton = newGameButton;
        }
    }

    /**
     * A column of games.
     */
    public static class OrderColumn {

        public int columnId;
        public String columnName;
        public String columnTypeName;
        public String videoUrl;
        /**
         * An int flag read through isMoreButton; 0 when unset.
         */
        public int moreButton;
        /**
         * The games of this column as AppInfo entries; null until set.
         */
        public List<AppInfo> gameAppInfos;

        public int getColumnId() {
            return columnId;
        }

        public void setColumnId(int columnId) {
            this.columnId = columnId;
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int isMoreButton() {
            return moreButton;
        }

        public void setMoreButton(int moreButton) {
            this.moreButton = moreButton;
        }

        public List<AppInfo> getGameAppInfos() {
            return gameAppInfos;
        }

        public void setGameAppInfos(List<AppInfo> gameAppInfos) {
            this.gameAppInfos = gameAppInfos;
        }
    }
}
