/*
 * Keeps shortcut prompt records in a SQLite table keyed by game id, with at most one row per game.
 * queryByGameId and saveRecord each open the database, do one read or one replace, and close it
 * again. Both log errors instead of throwing, so on failure callers get a null record or a write
 * that is skipped without notice.
 */
package com.cmcm.cmgame.byte_.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.byte_.model.ShortcutPromptRecord;

public class ShortcutDbHelper extends SQLiteOpenHelper {

    public ShortcutDbHelper(@Nullable Context context) {
        // Schema version is 1 and onUpgrade is empty, so raising the version later would leave the
        // existing table unchanged.
        super(context, "cmgame_shortcut_guide.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // gameId is the primary key, which is what lets the replace in saveRecord act as an
        // upsert.
        db.execSQL("CREATE TABLE IF NOT EXISTS prompt_info(" +
                "gameId VARCHAR(64) PRIMARY KEY, " +
                "lastTime TIMESTAMP, " +
                "count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ShortcutPromptRecord queryByGameId(String gameId) {
        ShortcutPromptRecord record = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String[] columns = {"gameId", "lastTime", "count"};
            db = getReadableDatabase();
            cursor = db.query("prompt_info", columns, "gameId=?",
                    new String[]{gameId}, null, null, null);
            // Only the first matching row is read, and the primary key allows at most one. With no
            // row, or on any exception, the method returns null.
            if (cursor.moveToFirst()) {
                record = new ShortcutPromptRecord();
                record.setGameId(cursor.getString(cursor.getColumnIndex("gameId")));
                record.setLastTime(cursor.getLong(cursor.getColumnIndex("lastTime")));
                record.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            }
        } catch (Exception e) {
            Logger2.logException("GameShortcutSQLite", "queryWithGameId 异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return record;
    }

    public void saveRecord(@NonNull ShortcutPromptRecord record) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("gameId", record.getGameId());
            cv.put("lastTime", record.getLastTime());
            cv.put("count", record.getCount());
            // Deletes any row with the same gameId and inserts this one, so a second save for a
            // game replaces the first instead of failing.
            db.replace("prompt_info", null, cv);
        } catch (Exception e) {
            Logger2.logError("GameShortcutSQLite", "insert异常：" + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
