package com.eldatix.yblib.download.callback;

import androidx.annotation.NonNull;

/**
 * Listener of one download, registered by url in DownloadImpl. The tag names the listener, so one
 * url holds at most one listener per tag. Every event is delivered on the main thread.
 */
public abstract class DownloadCallback {

    private final String tag;

    public DownloadCallback(@NonNull String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The task was queued; it starts once a download slot is free.
     */
    public void prepare() {
    }

    /**
     * @param percent       0..100
     * @param downloadedLen bytes on disk
     * @param totalSize     bytes of the whole file
     * @param speed         bytes per second
     */
    public void loading(int percent, long downloadedLen, long totalSize, long speed) {
    }

    public void complete(String filePath) {
    }

    public void pause() {
    }

    public void error(int errorCode, String errorMessage) {
    }
}
