package com.eldatix.yblib.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where cached files go. Videos are downloaded by the system DownloadManager into the public
 * Download directory of external storage.
 */
public final class FilePathConstant {

    private FilePathConstant() {
    }

    public static final String DOWN_LOAD_VIDEO_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getVideoDirSuffix();

    /**
     * The directory type handed to DownloadManager.Request.setDestinationInExternalPublicDir.
     */
    public static String getVideoDirSuffix() {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    public static boolean createVideoDir() {
        File dir = new File(DOWN_LOAD_VIDEO_PATH);
        return dir.isDirectory() || dir.mkdirs();
    }
}
