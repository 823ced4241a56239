/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. It returns the total size as a short text with a unit.
 */
package com.example.wallpaper.core.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存管理：统计并清空应用的内部和外部缓存目录。
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB. For example,
        // 3,670,016 bytes becomes 3584 KB and then 3.50MB. Byte counts stay whole numbers.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return i == 0 ? (long) size + "B" : String.format(Locale.US, "%.2f%s", size, units[i]);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        // The external cache directory can be null when there is no storage, and it then counts as
        // zero.
        if (file == null) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) for (File f : files) size += size(f);
        return size;
    }

    /** 删除目录里的内容，目录本身保留 */
    private static void clear(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) for (File f : files) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty.
            clear(f);
            f.delete();
        }
    }
}
