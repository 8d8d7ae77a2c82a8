/*
 * Downloads remote videos into the public video folder through the system DownloadManager and
 * keeps a record of each download keyed by URI, saved as one JSON map in StoreImpl under
 * VIDEO_CACHE_KEY. enqueue checks the record first. A finished download whose file still exists is
 * handed back through the listener, and a task the system still reports as running is left alone.
 * Any other record is dropped with its file and system task before a fresh request is queued and
 * recorded as pending. Every record read or write reloads the whole map and writes it all back.
 * removeDeprecatedResource prunes records older than thirty days along with their files.
 */
package com.eldatix.gamecenter.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.eldatix.gamecenter.bean.VideoCacheInfo;
import com.eldatix.gamecenter.receiver.DownloadManagerReceiver;
import com.eldatix.yblib.utils.FilePathConstant;
import com.eldatix.yblib.utils.store.StoreImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 缓存管理
 */

public class VideoCacheManager {

    public static final String TAG = "VideoCacheManager";

    /**
     * The whole URI-to-record map is saved as JSON under this key, and every cache method reads or
     * rewrites it.
     */
    public static final String VIDEO_CACHE_KEY = "VIDEO_CACHE_KEY";
    public static final String VIDEO_SUFFIX = ".mp4";

    /**
     * Thirty days in seconds: 60 * 60 * 24 * 30 = 2,592,000, which removeDeprecatedResource
     * multiplies by 1000 to compare with millisecond timestamps.
     */
    public static final long deprecatedTime = 60 * 60 * 24 * 30L;

    public DownloadManager mDownloadManager;

    public DownloadManagerReceiver receiver;

    private VideoCacheManager() {
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        }
    }

    /**
     * Holder is initialized by the JVM once, on the first call, so the single instance is built
     * lazily.
     */
    public static VideoCacheManager get() {
        return Holder.VIDEO_CACHE_MANAGER;
    }

    public static class Holder {
        public static final VideoCacheManager VIDEO_CACHE_MANAGER = new VideoCacheManager();
    }

    /**
     * The same receiver object is reused, so callers pair this with unregisterReceiver on the same
     * Context.
     */
    public void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new DownloadManagerReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            // A failed unregister, such as for a receiver never registered on this context, is
            // swallowed and the reference is kept.
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception ignored) {}
        }
    }


    public void enqueue(String videoUri, OnCheckLocalResourceListener listener) {
        if (!PermissionUtils.isGranted(AppConstants.filePermission)) {
            return;
        }
        // Empty URIs and anything not starting with http return without queueing or calling back.
        if (TextUtils.isEmpty(videoUri) || !(videoUri.startsWith("http") || videoUri.startsWith("https"))) {
            return;
        }
        String fileName = getFileName(videoUri);
        VideoCacheInfo cacheInfo = getCacheInfo(videoUri);
        if (cacheInfo != null) {
            String filePath = cacheInfo.getFilePath();
            // A recorded success counts only while its file is still on disk; otherwise the record
            // falls through to the cleanup below.
            boolean exists = cacheInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL;
            if (exists && FileUtils.isFileExists(filePath)) {
                if (listener != null) {
                    listener.checkLocalResource(filePath);
                }
                return;
            }
            long downloadId = cacheInfo.getDownloadId();
            // With a known id, a task still running returns here without a duplicate request or a
            // callback.
            if (downloadId != -1) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = mDownloadManager.query(query);
                // An empty cursor means the system no longer knows the id, so the record is
                // treated as stale.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_RUNNING) {
                        c.close();
                        return;
                    }
                }
                c.close();
            }
            // already download however not exists
            removeCacheInfo(videoUri);
            FileUtils.delete(filePath);
            mDownloadManager.remove(downloadId);
        } else {
            // With no record, a file already at the destination is deleted before the new request
            // writes there.
            String originFile = FilePathConstant.DOWN_LOAD_VIDEO_PATH + File.separator + fileName;
            if(FileUtils.isFileExists(originFile)){
                FileUtils.delete(originFile);
            }
        }

        try {
            // Any failure from here on is only printed, and no record is written.
            FilePathConstant.createVideoDir();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUri));
            request.setDestinationInExternalPublicDir(FilePathConstant.getVideoDirSuffix(), fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            long downloadId = mDownloadManager.enqueue(request);

            VideoCacheInfo info = new VideoCacheInfo();
            info.setUri(videoUri);
            // New records start as pending, timed in milliseconds for the age check in
            // removeDeprecatedResource.
            info.setStatus(DownloadManager.STATUS_PENDING);
            info.setDownloadTime(System.currentTimeMillis());
            info.setDownloadId(downloadId);
            putCacheInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public VideoCacheInfo getCacheInfo(String uri) {
        HashMap<String, VideoCacheInfo> pool = getCachePool();
        return pool.get(uri);
    }

    /**
     * Replaces any record with the same URI.
     */
    public void putCacheInfo(VideoCacheInfo info) {
        HashMap<String, VideoCacheInfo> pool = getCachePool();
        pool.put(info.getUri(), info);
        String json = GsonUtils.toJson(pool);
        if(!TextUtils.isEmpty(json)){
            StoreImpl.getInstance().putString(VIDEO_CACHE_KEY, json);
        }
    }

    public void removeCacheInfo(String videoUrl){
        HashMap<String, VideoCacheInfo> pool = getCachePool();
        pool.remove(videoUrl);
        String json = GsonUtils.toJson(pool);
        if(!TextUtils.isEmpty(json)){
            StoreImpl.getInstance().putString(VIDEO_CACHE_KEY, json);
        }
    }

    public DownloadManager obtainDownloadManager() {
        return mDownloadManager;
    }

    /**
     * An empty store entry is first saved as an empty map. Otherwise the JSON is parsed into a new
     * map on each call, so changes persist only when written back.
     */
    private HashMap<String, VideoCacheInfo> getCachePool() {
        HashMap<String, VideoCacheInfo> pool;
        String cacheJson = StoreImpl.getInstance().getString(VIDEO_CACHE_KEY, "");
        if (TextUtils.isEmpty(cacheJson)) {
            pool = new HashMap<>();
            String json = GsonUtils.toJson(pool);
            StoreImpl.getInstance().putString(VIDEO_CACHE_KEY, json);
        } else {
            pool = GsonUtils.fromJson(cacheJson, new TypeToken<HashMap<String, VideoCacheInfo>>() {
            }.getType());
        }
        return pool;
    }

    private String getFileName(String uri) {
        String fileName = uri.substring(uri.lastIndexOf("/") + 1);
        if (!fileName.endsWith(VIDEO_SUFFIX)) {
            fileName = fileName + VIDEO_SUFFIX;
        }
        return fileName;
    }


    /**
     * 移除超过30天的缓存
     */
    public void removeDeprecatedResource() {
        long now = System.currentTimeMillis();
        HashMap<String, VideoCacheInfo> pool = getCachePool();
        Iterator<Map.Entry<String, VideoCacheInfo>> iterator = pool.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoCacheInfo> next = iterator.next();
            VideoCacheInfo info = next.getValue();
            if (info == null) {
                continue;
            }
            // deprecatedTime 以秒计, 下载时间以毫秒计
            if (now - info.getDownloadTime() > deprecatedTime * 1000) {
                // Iterator.remove drops entries during the loop without a
                // ConcurrentModificationException. Example: a 31-day-old record is 2,678,400,000
                // ms old, above 2,592,000,000, so it is removed with its file.
                iterator.remove();
                FileUtils.delete(info.getFilePath());
            }
        }
        String cacheStr = GsonUtils.toJson(pool);
        if(!TextUtils.isEmpty(cacheStr)){
            StoreImpl.getInstance().putString(VIDEO_CACHE_KEY, cacheStr);
        }
    }

    /**
     * enqueue calls this only for a finished download whose file exists, passing that file's path.
     */
    public interface OnCheckLocalResourceListener {
        void checkLocalResource(String filePath);
    }
}
