package app.upload;

import android.content.ContentValues;

/**
 * 一条待处理的上报请求
 */
public final class ReportRequest {
    /**
     * 1 batch, 2 to 8 see ReportManager.processRequest.
     */
    public int type;
    public String tableName;
    public ContentValues values;
}
