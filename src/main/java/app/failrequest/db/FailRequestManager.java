/*
 * Stores failed-request records in the fail_request table and reads them back as FailRequestInfo
 * objects. One shared instance from getInstance wraps the helper, opens one readable and one
 * writable handle under lock the first time each is needed, and reuses them. insertOrUpdate stamps
 * each record with an hour bucket and updates the row with the same id. If no row has that id, it
 * inserts only when the type is "1" or that hour has no row yet. queryPendingRequests lists
 * status-1 rows newest first. Database errors are printed rather than thrown, so callers see 0, a
 * short or empty list, or no write.
 */
package app.failrequest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.failrequest.FailLogger;
import app.failrequest.FailRequestInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FailRequestManager {

    public volatile SQLiteDatabase readDb;
    public volatile SQLiteDatabase writeDb;
    public FailRequestDbHelper dbHelper;
    public final Object lock = new Object();
    /**
     * Volatile so that a thread seeing a non-null instance under the double-checked locking also
     * sees it fully constructed.
     */
    public static volatile FailRequestManager instance;

    public FailRequestManager(Context context) {
        dbHelper = new FailRequestDbHelper(context);
    }

    /**
     * Only the first call's context is used; the helper keeps it for the instance's lifetime, and
     * later contexts are ignored.
     */
    public static FailRequestManager getInstance(Context context) {
        if (instance == null) {//第一次检测
            synchronized (FailRequestManager.class) {//同步
                if (instance == null) { //第二次检测
                    instance = new FailRequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * If opening throws, null is returned and the field stays null, so the next call tries again;
     * the callers' query calls then fail inside their own try blocks.
     */
    public final SQLiteDatabase getReadableDatabase() {
        if (readDb == null) {
            synchronized (lock) {
                if (readDb == null) {
                    try {
                        readDb = dbHelper.getReadableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return readDb;
    }

    /**
     * Uses the same pattern and the same lock as the readable handle, so the two handles are
     * opened one at a time.
     */
    public final SQLiteDatabase getWritableDatabase() {
        if (writeDb == null) {
            synchronized (lock) {
                if (writeDb == null) {
                    try {
                        writeDb = dbHelper.getWritableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return writeDb;
    }

    /**
     * The cursor must sit on a row that has all six columns; the queries here pass a null
     * projection, which selects every column.
     */
    public final void fillFromCursor(FailRequestInfo requestInfo, Cursor cursor) {
        requestInfo.id = cursor.getString(cursor.getColumnIndex("id"));
        requestInfo.activeType = cursor.getString(cursor.getColumnIndex("active_type"));
        requestInfo.activeFrom = cursor.getString(cursor.getColumnIndex("active_from"));
        requestInfo.requestTime = cursor.getLong(cursor.getColumnIndex("request_time"));
        requestInfo.requestTimePeriod = cursor.getString(cursor.getColumnIndex("request_time_period"));
        requestInfo.requestStatus = cursor.getInt(cursor.getColumnIndex("request_status"));
    }

    /**
     * 统计相同id的记录数
     */
    public int countById(String id){
        int row = 0 ;
        Cursor cursor = null ;
        String[] whereArgs = new String[] { id };
        try {
            cursor = getReadableDatabase().query("fail_request",null,
                    "id = ? ",
                    whereArgs,
                    null, null,null );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Since id is the primary key the count is 0 or 1; a failed query leaves cursor null and
        // row at 0.
        if (cursor != null) {
            row = cursor.getCount() ;
            cursor.close();
        }
        return row ;
    }

    public List<FailRequestInfo> queryPendingRequests(){
        List<FailRequestInfo> requestInfoList = new ArrayList<>();

        // Bound as text; the INT column's integer affinity converts "1" so it matches status 1.
        String[] whereArgs = new String[] { "1" };

        try {
            Cursor cursor = getReadableDatabase().query("fail_request", null,
                    "request_status = ? ",
                    whereArgs,
                    null, null, "request_time desc");
            try {
                if (cursor != null) {
                    FailRequestInfo requestInfo;
                    while (cursor.moveToNext()) {
                        requestInfo = new FailRequestInfo();
                        fillFromCursor(requestInfo, cursor);
                        requestInfoList.add(requestInfo);
                        FailLogger.log("requestInfo = " +requestInfo);
                    }
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestInfoList;
    }

    /**
     * Synchronized on this instance, so concurrent calls to this method run one at a time.
     */
    public synchronized void insertOrUpdate(FailRequestInfo info){
        ContentValues cv = new ContentValues();
        cv.put("id", info.id);
        cv.put("active_type", info.activeType);
        cv.put("active_from", info.activeFrom);
        cv.put("request_time", info.requestTime);
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        // Minutes and seconds are literal zeros in the pattern, so a requestTime at 14:37:12 gives
        // that day at 14:00:00 in the device's default time zone; the bucket is also written back
        // into info.
        info.requestTimePeriod = dateFormat.format(new Date(info.requestTime));
        cv.put("request_time_period", info.requestTimePeriod);
        cv.put("request_status", info.requestStatus);

        int row = 0 ;
        Cursor cursor = null ;

        // String concatenation turns a null id into the text "null" for this lookup.
        String[] whereArgs = new String[] { "" + info.id };
        try {
            cursor = getReadableDatabase().query("fail_request",null,
                    "id = ? ",
                    whereArgs,
                    null, null,null );
        } catch (Exception e) {
            e.printStackTrace();
            // If the id lookup fails, nothing is written.
            return;
        }

        if (cursor != null) {
            row = cursor.getCount() ;
            cursor.close();
        }

        FailLogger.log( "inserOrUpdate 查询条数 " + row +" id = ?   "+info.id);
        if (row == 0) {
            String[] whereArgsPeriod = new String[]{"" + info.requestTimePeriod};
            try {
                cursor = getReadableDatabase().query("fail_request", null,
                        "request_time_period = ? ",
                        whereArgsPeriod,
                        null, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cursor != null) {
                row = cursor.getCount();
                cursor.close();
            }

            // Type "1" records skip the hour check. Any other type is dropped when a row with the
            // same bucket exists: a type "2" failure at 14:50 with a new id is dropped after one
            // at 14:05.
            if ("1".equals(info.activeType) || row == 0) {

            } else {
                FailLogger.log("同一时段" + info.requestTimePeriod + "有了数据");
                return;
            }

            try{
                getWritableDatabase().insert("fail_request", null, cv);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            String[] whereArgs_update = new String[]{info.id};

            FailLogger.log("更新状态--"+info);

            try{
                // Rewrites all six columns, including the new bucket, on the row with that id; the
                // hour check does not apply to updates.
                getWritableDatabase().update("fail_request", cv, "id = ?",whereArgs_update );
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
