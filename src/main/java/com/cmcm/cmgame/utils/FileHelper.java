/*
 * Reads and writes whole files as UTF-8 text and reports failure with null or false instead of
 * throwing. getDir can create the parent directory that writeFile needs.
 */
package com.cmcm.cmgame.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text-file helpers for the SDK's cache files.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /**
     * The directory, made if missing; null when it cannot be made.
     */
    public static File getDir(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        // Returns an existing directory as it is. Otherwise mkdirs creates it along with any
        // missing parents. Returns null if the path is a plain file or creation fails.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at the moment it is opened.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so this loops. If the stream ends
            // early, only the bytes actually read are decoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String text) {
        if (path == null || path.isEmpty() || text == null) {
            return false;
        }
        // Truncates any existing file. A missing parent directory causes an IOException, and the
        // method returns false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
