/*
 * Builds random file names and extracts file extensions.
 */
package com.braratra.ierp.common.util;

import java.util.UUID;

/**
 * 文件名工具
 */
public class FileUtils {
    public static String getCreateFileName(String suffix) {
        return UUID.randomUUID().toString().replace("-", "") + suffix;
    }

    public static String getFileSuffixByFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf(".");
        // The suffix keeps its dot. For example, photo.jpg gives .jpg, a.tar.gz gives .gz, and a
        // name with no dot gives an empty string.
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
