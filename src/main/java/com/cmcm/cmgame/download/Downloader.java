/*
 * Starts asynchronous HTTP GET downloads on a single OkHttpClient per instance, with a 10 s
 * connect and 20 s read timeout. Each call hands a new DownloadCallback to OkHttp, and that
 * callback later calls back into ensureDirectory to prepare the target folder. The request asks
 * for the identity encoding, so the server sends the body uncompressed.
 */
package com.cmcm.cmgame.download;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Simple class to download files using OkHttp 3
 */
public class Downloader {
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public Downloader() {
        client.retryOnConnectionFailure();
    }

    // Gives the download callback access to the private directory creation
    public static String ensureDirectory(Downloader downloader, String dir) throws IOException {
        return downloader.createDirectory(dir);
    }

    /**
     * If mkdirs fails, an empty file is created at that path. The absolute path is returned either
     * way, so any failure shows up when the output file is opened.
     */
    private String createDirectory(String dir) throws IOException {
        File _dir = new File(dir);
        if (!_dir.exists()) {
            if (!_dir.mkdirs()) {
                _dir.createNewFile();
            }
        }
        return _dir.getAbsolutePath();
    }

    /**
     * readTime and writeTime reach onSuccess as decimal strings of milliseconds. All three methods
     * run on OkHttp's callback thread, not on the thread that called download.
     */
    public interface DownloadListener{
        void onSuccess(File file, long bytesWrite, String readTime, String writeTime);

        void onProgress(int progress);

        void onFailure(Exception exception, long bytesWrite,String tag);

    }

    /**
     * Returns at once after enqueueing the request. The directory is not created until the
     * response arrives.
     */
    public void download(String url, String dir, String fileName, final DownloadListener listener) {

        Request request = new Request.Builder()
            .addHeader("Connection", "Keep-Alive")
            .addHeader("Accept-Encoding", "identity")
            .url(url)
            .build();
        Call call = client.newCall(request);
        call.enqueue(new DownloadCallback(this, listener, dir, fileName));
    }
}
