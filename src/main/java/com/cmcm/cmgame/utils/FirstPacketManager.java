/*
 * Fetches a URL's content into a cache file when a cloud-config switch is on. init fixes the
 * target file from the URL and must come first; isNeedUpdate reports whether that file is missing,
 * and loadUrl downloads it on the SDK worker thread into a .part file that is renamed into place
 * once the body is fully read. Progress reaches the callback from that worker thread, and only the
 * final result is posted to the main thread.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmgame.cloudconfig.CloudConfigFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a game's first packet (its start page) into the cache before the game opens, when the
 * cloud config turns it on, reporting the progress.
 */
public class FirstPacketManager {

    /** Cloud-config place of the switch: 1 turns first-packet loading on. */
    static final int FUNC_TYPE = 1;
    static final String SECTION = "section_first_packet";

    public interface OnLoadFinishCallback {
        void finish(boolean isSuccess);

        void onProgress(int progress);
    }

    private final Context context;
    private File packetFile;

    public FirstPacketManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(String url) {
        File dir = new File(context.getCacheDir(), "first_packet");
        // The name is the URL's hash in hex, so equal URLs share one file; a null URL hashes the
        // text "null".
        packetFile = new File(dir, Integer.toHexString(String.valueOf(url).hashCode()));
    }

    public boolean isEnable() {
        // A missing value reads as 0, so the feature stays off unless the config sets enable to 1.
        return CloudConfigFacade.getInt(FUNC_TYPE, SECTION, "enable", 0) == 1;
    }

    /** True while the packet of the url given to init isn't cached yet. */
    public boolean isNeedUpdate() {
        return packetFile != null && !packetFile.exists();
    }

    public void loadUrl(final String url, final OnLoadFinishCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(() -> {
            boolean ok = download(url, callback);
            main.post(() -> callback.finish(ok));
        });
    }

    private boolean download(String url, OnLoadFinishCallback callback) {
        // Writing to a separate file means an unfinished download never makes packetFile exist, so
        // isNeedUpdate stays true until the rename.
        File part = new File(packetFile.getPath() + ".part");
        try {
            packetFile.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent of the Content-Length: 50,000 of 200,000 bytes gives 25. With no
                        // length (-1) only the final 100 is sent.
                        callback.onProgress((int) (done * 100 / total));
                    }
                }
            }
            callback.onProgress(100);
            return part.renameTo(packetFile);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
