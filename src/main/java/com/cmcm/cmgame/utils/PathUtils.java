/*
 * Appends the platform's file separator to a path unless it already ends with one.
 */
package com.cmcm.cmgame.utils;

import java.io.File;

public final class PathUtils {
    private PathUtils() {
    }

    public static String addSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
