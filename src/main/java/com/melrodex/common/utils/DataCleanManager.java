/*
 * Measures and empties the app's internal and external cache directories. Both public methods
 * visit the same two roots: getTotalCacheSize sums them through the recursive getFolderSize and
 * formats the total, and clearAllCache empties them through deleteContents but keeps the roots
 * themselves.
 */
package com.melrodex.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0K"、"12.30KB"、"1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles is null for a plain file, whose length then becomes the size; an empty
        // directory adds 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptying the child first matters, because File.delete fails on a non-empty
            // directory.
            deleteContents(child);
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        // Example: 1536 bytes gives 1.5 and "1.50KB"; anything under 1024 bytes gives "0K".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format(Locale.US, "%.2fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format(Locale.US, "%.2fMB", megaByte);
        }
        return String.format(Locale.US, "%.2fGB", gigaByte);
    }
}
