/*
 * Maps one Room row of the table search_history. search_key is the primary key and so unique per
 * row, and create_date holds the time as a String. Room can build rows through the two-argument
 * constructor because its parameter names match the fields.
 */
package com.eldatix.gamecenter.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A searched text and when it was last searched (Room table search_history, one row per text).
 */
@Entity(tableName = "search_history")
public class SearchHistory {

    /**
     * Being NonNull makes the column NOT NULL; a second row with the same key conflicts with the
     * first, and the DAO's conflict strategy decides the outcome.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "search_key")
    public String searchKey;

    @ColumnInfo(name = "create_date")
    public String createDate;

    public SearchHistory(@NonNull String searchKey, String createDate) {
        this.searchKey = searchKey;
        this.createDate = createDate;
    }

    @NonNull
    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(@NonNull String searchKey) {
        this.searchKey = searchKey;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
