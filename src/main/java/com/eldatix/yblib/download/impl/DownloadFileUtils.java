/*
 * Decides where each download lives on disk and creates, checks or deletes that file. The name is
 * the lowercase MD5 hex of the url plus a short extension from its last path segment, so one url
 * always maps to the same file and DownloadImpl can resume into it.
 */
package com.eldatix.yblib.download.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.yblib.download.room.DownloadDataBaseManager;

import java.io.File;
import java.io.IOException;

/**
 * Maps a download url to its file: app download dir / md5(url) + the url's extension.
 */
public final class DownloadFileUtils {

    private DownloadFileUtils() {
    }

    private static File getDownloadDir() {
        Context context = Utils.getApp();
        // Prefers app-specific external storage and falls back to internal files/download when
        // that storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDownloadFile(String url) {
        String name = EncryptUtils.encryptMD5ToString(url == null ? "" : url).toLowerCase();
        String segment = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(segment)) {
            int dot = segment.lastIndexOf('.');
            // Keeps extensions of at most five characters after the dot: "video.mp4" gives ".mp4"
            // (9 - 5 = 4), while "a.backup12" (10 - 1 = 9) gets none.
            if (dot >= 0 && segment.length() - dot <= 6) {
                name += segment.substring(dot);
            }
        }
        return new File(getDownloadDir(), name);
    }

    public static boolean checkFileExist(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any file at the path counts, including partial or empty ones, so true does not mean the
        // download finished.
        return getDownloadFile(url).exists();
    }

    /**
     * Creates the (empty) file of a url that is queued, so its stored status is kept.
     */
    public static File createDownloadFile(String url) {
        File file = getDownloadFile(url);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Deletes the file of a url and the engine's record of it.
     */
    public static boolean deleteDownloadFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The record goes first, so it is gone even when the file delete fails; the result is true
        // when no file remains.
        DownloadDataBaseManager.getInstance().delete(url);
        File file = getDownloadFile(url);
        return !file.exists() || file.delete();
    }
}
