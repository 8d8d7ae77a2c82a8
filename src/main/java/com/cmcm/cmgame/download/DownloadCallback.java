/*
 * Saves the body of a download response to a file and reports the outcome to an optional listener.
 * On HTTP 200 it creates the target directory through the Downloader and copies the body in
 * 4096-byte chunks, timing reads and writes separately with a TransferStats. Progress goes out as
 * whole percentages, and success is reported with the byte count and the two times in
 * milliseconds. A transport error, a non-200 status or an exception during the copy each ends in
 * listener.onFailure, with a byte count that shows how far the download got.
 */
package com.cmcm.cmgame.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadCallback implements Callback {
  public final Downloader downloader;
  public final Downloader.DownloadListener listener;
  public final String directory;
  public final String fileName;

  public DownloadCallback(Downloader downloader, Downloader.DownloadListener listener, String directory, String fileName) {
    this.downloader = downloader;
    this.listener = listener;
    this.directory = directory;
    this.fileName = fileName;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    if (listener != null) {
      // A transport failure reports -1 bytes, an HTTP status failure reports 0, and a failure
      // during the copy reports the bytes already written, so callers can tell the three apart.
      listener.onFailure(e, -1L,"onFailure => ERROR:" + e.getMessage());
    }
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    // Only exactly 200 counts as success, so a 206 partial response, for example, is reported as a
    // failure.
    if (response.code() != HttpURLConnection.HTTP_OK) {
      String msg = "onResponse: code= " + response.code();

      if (listener != null) {
        listener.onFailure(new Exception(response.message()), 0L,"onResponse => CODE:" + response.code());
      }
      // The body is closed here because the early return skips the try-with-resources below, which
      // would otherwise close it.
      response.close();
      return;
    }

    long bytesWrite = 0L;

    try (InputStream in = response.body().byteStream()) {
      // This runs inside the try, so an IOException here closes the body and reaches
      // listener.onFailure.
      String dir = Downloader.ensureDirectory(downloader, directory);
      File outPutFile = new File(dir, fileName);
      try (FileOutputStream out = new FileOutputStream(outPutFile)) {
        // copy the file content in bytes
        byte[] buf = new byte[4096];
        int len;
        long totalRead = 0;
        int lastProgress = -1;
        long contentLength = response.body().contentLength();
        TransferStats stats = new TransferStats();
        while (true) {
          // Each read and each write is timed on its own, so readTime includes network waits but
          // no disk time.
          stats.startRead();
          len = in.read(buf);
          stats.endRead();
          if (len == -1) {
            break;
          }
          stats.startWrite();
          out.write(buf, 0, len);
          stats.endWrite();
          bytesWrite += len;
          totalRead += len;
          // Float division, so an unknown length (-1) or 0 gives a meaningless number instead of
          // throwing; for example 2048 of 4096 bytes gives 50.
          int progress = (int) (totalRead * 100.0f / contentLength);
          // A percent is reported only when contentLength is positive and the value has changed,
          // so several chunks that fall within the same percent produce one callback.
          if (listener != null && contentLength > 0 && lastProgress != progress) {
            listener.onProgress(progress);
            lastProgress = progress;
          }
        }
        out.flush();
        if (listener != null) {
          listener.onSuccess(outPutFile, bytesWrite, String.valueOf(stats.getReadTime()), String.valueOf(stats.getWriteTime()));
        }
      }
    } catch (Exception exp) {
      if (listener != null) {
        listener.onFailure(exp, bytesWrite,"onResponse => ERROR:" + exp.getMessage());
      }
    }
  }
}
