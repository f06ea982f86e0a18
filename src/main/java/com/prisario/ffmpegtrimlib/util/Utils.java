package com.prisario.ffmpegtrimlib.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers of the trim and convert screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The size of a file, or of all files under a folder, in the largest fitting unit, e.g.
     * "1.25MB". A missing path gives "0B".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        if (filePath != null) {
            File file = new File(filePath);
            size = file.isDirectory() ? getFolderSize(file) : file.length();
        }
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }

    private static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }
}
