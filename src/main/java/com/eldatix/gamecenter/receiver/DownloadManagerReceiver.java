/*
 * Records the result of a finished video-cache download: on the DownloadManager completion
 * broadcast it queries the row for the broadcast's download id. If VideoCacheManager holds cache
 * info for that row's remote URI, it stores the local file path and the raw status back into that
 * info. Control flows from onReceive through onDownloadStatus to updateCacheFromCursor.
 */
package com.eldatix.gamecenter.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.eldatix.gamecenter.bean.VideoCacheInfo;
import com.eldatix.gamecenter.common.VideoCacheManager;

import java.util.Objects;

/**
 * 视频缓存下载结束后，保存缓存文件路径和下载状态
 */
public class DownloadManagerReceiver extends BroadcastReceiver {


    public static final String TAG = DownloadManagerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        onDownloadStatus(context, intent);


    }

    /**
     * 视频下载状态：缓存成功或者失败
     */
    public final void onDownloadStatus(Context context, Intent intent) {

        final String action = intent.getAction();

        // Broadcasts without an action are ignored before any lookup is done.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (Objects.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //下载成功或失败

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            // The id defaults to -1 when the broadcast carries no download id extra.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            DownloadManager downloadManager = VideoCacheManager.get().obtainDownloadManager();
            Cursor c = downloadManager.query(query);
            // The query filters on a single id, so only the first row is read. Nothing is updated
            // when no row matches.
            if (c.moveToFirst()) {
                int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                updateCacheFromCursor(downloadStatus, c);
            }
            // The cursor is closed whether or not a row was found.
            c.close();

        }

    }


    /**
     * The status is the raw DownloadManager value, so failed downloads are stored as well as
     * successful ones.
     */
    public final void updateCacheFromCursor(int downloadStatus, Cursor c) {

        String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
        String localURI = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        // Cache entries are keyed by the remote COLUMN_URI, not by the local file.
        VideoCacheInfo cache = VideoCacheManager.get().getCacheInfo(uri);

        if (cache != null) {

            String path;

            // strip the "file://" scheme to get a plain file path
            if (!TextUtils.isEmpty(localURI) && localURI.startsWith("file://") && localURI.length() > 7) {
                path = localURI.substring(7);
            } else {
                // An empty or null local URI, or one with any other scheme, is stored as is.
                path = localURI;
            }

            cache.setFilePath(path);
            cache.setStatus(downloadStatus);

            VideoCacheManager.get().putCacheInfo(cache);

        }


    }
}
