/*
 * Reads a whole file into an org.json JSONObject and writes a JSONObject back out to a file,
 * logging through Logger2. loadJson and writeJsonToPath take paths and hand off to loadJsonFile
 * and writeJsonFile. Writing turns the JSON into bytes and passes them through copyStreamToFile,
 * which replaces the target file and syncs it to disk. Failures come back as null or false instead
 * of exceptions.
 */
package com.cmcm.cmgame.file.util;

import android.text.TextUtils;

import com.cmcm.cmgame.common.log.Logger2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 文件操作
 */
public class FileUtil {

  /**
   * 读取文件内容，转成json对象。
   */
  public static JSONObject loadJsonFile(File file) {
    // A null file returns null before anything is logged or opened.
    if (file == null) {
      return null;
    }

    Logger2.info("FileUtil", "load json file length : " + file.length());
    FileReader r = null;
    BufferedReader br = null;
    JSONObject json = null;
    StringBuilder builder = null;
    // A missing file returns null without logging. Any other failure, including malformed JSON, is
    // logged and also returns null.
    try {
      builder = new StringBuilder();
      r = new FileReader(file);
      br = new BufferedReader(r);
      String line = null;
      int lines = 0;
      // readLine strips line endings, so lines are joined with no separator. JSON allows this
      // because whitespace between tokens is optional.
      while ((line = br.readLine()) != null) {
        lines++;
        builder.append(line);
      }
      // An empty file leaves json null instead of reaching the JSONObject constructor.
      if (builder.length() > 0) {
        json = new JSONObject(builder.toString());
      }
      Logger2.info("FileUtil", "load json file lines : " + lines);
    } catch (FileNotFoundException e) {
    } catch (Exception e) {
      Logger2.error("FileUtil", "load json failed", e);
    } finally {
      if (r != null) {
        try {
          r.close();
        } catch (IOException e) {
        }
      }
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
        }
      }
    }

    return json;
  }

  public static JSONObject loadJson(String filePath) {
    JSONObject json = null;
    // A null or empty path returns null without touching the file system.
    if (!TextUtils.isEmpty(filePath)) {
      Logger2.debug("FileUtil", "load json real");
      json = loadJsonFile(new File(filePath));
    }
    return json;
  }

  public static boolean copyStreamToFile(InputStream inputStream, File file) {
    try {
      // An existing file at the target is deleted before a fresh output stream is opened on it.
      if (file.exists()) {
        file.delete();
      }

      FileOutputStream outputStream = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[1024 * 4];
        int byteCount = 0;
        // read returns -1 at end of stream, which ends the loop. A zero-byte read writes nothing
        // and loops again.
        while ((byteCount = inputStream.read(buffer)) >= 0) {
          outputStream.write(buffer, 0, byteCount);
        }
        // If flush or close then throws in the finally block, this true is discarded and the outer
        // catch returns false.
        return true;
      } finally {
        outputStream.flush();
        try {
          // sync forces the written bytes to the storage device. A sync failure is only logged and
          // leaves the result unchanged.
          outputStream.getFD().sync();
        } catch (IOException e) {
          Logger2.error("FileUtil", "copy file error", e);
        }
        outputStream.close();
      }
    } catch (IOException e) {
      Logger2.error("FileUtil", "copy file error#1", e);
      return false;
    }
  }

  public static boolean writeJsonFile(JSONObject json, File file) {
    ByteArrayInputStream is = null;
    try {
      // The bytes use the platform default charset.
      byte[] bytes = json.toString().getBytes();
      Logger2.info("FileUtil", bytes.length + " into " + file);
      is = new ByteArrayInputStream(bytes);
      // The byte stream is closed in finally whatever the copy returns, and errors from that close
      // are ignored.
      return copyStreamToFile(is, file);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
        }
      }
    }
  }

  public static boolean writeJsonToPath(JSONObject json, String path) {
    return writeJsonFile(json, new File(path));
  }
}
