/*
 * Opens the SQLite file fail_request.db at schema version 1 and, when the file is first created,
 * builds the one fail_request table: a text primary key id, required type and source text, a long
 * time, an hour-bucket text and an integer status.
 */
package app.failrequest.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FailRequestDbHelper extends SQLiteOpenHelper {

    public Context context;

    public FailRequestDbHelper(Context context) {
        super(context, "fail_request.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // create table in a transaction
            db.execSQL("CREATE TABLE fail_request (" +
                    "id TEXT PRIMARY KEY," +
                    "active_type TEXT NOT NULL," +
                    "active_from TEXT NOT NULL," +
                    "request_time LONG ," +
                    "request_time_period TEXT ," +
                    "request_status INT "+
                    ")");

            // Without this mark endTransaction rolls back, so a failed CREATE leaves no table and
            // the error is only printed.
            db.setTransactionSuccessful();
       } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }
}
