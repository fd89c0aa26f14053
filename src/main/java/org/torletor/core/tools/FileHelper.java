/*
 * Measures and formats file sizes and creates directories.
 */
package org.torletor.core.tools;

import java.io.File;
import java.util.Locale;

public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Size in bytes of a file, or of everything under a directory.
     */
    public static long getSize(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then counts as 0; subdirectories
        // are summed recursively.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 512 gives "512B", 2048 gives "2.00KB", then MB and GB.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Division stops at GB: 3 × 1024⁴ bytes gives "3072.00GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void ensureDirExist(File dir) {
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a directory that can't be created goes
            // unnoticed here.
            dir.mkdirs();
        }
    }
}
