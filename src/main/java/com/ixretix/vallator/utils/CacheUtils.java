/*
 * Sums the internal and external cache trees recursively and formats the total, and clears both
 * trees from the bottom up. Either folder may be absent: a null or missing one counts as zero
 * bytes and is skipped when clearing. The one shared instance holds no state.
 */
package com.ixretix.vallator.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folders (internal and external) and their clearing.
 */
public class CacheUtils {
    private static final CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    /** The size as KB below 1 MB, then MB, then GB, e.g. "0.0KB". */
    public String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024 * 1024) {
            // 1536 bytes gives "1.5KB", and 5,242,880 bytes falls to the next branch as "5.0MB".
            // Locale.US keeps a dot as the decimal separator.
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.1fGB", size / 1024.0 / 1024 / 1024);
    }

    /** Deletes everything inside the cache folders; the folders themselves stay. */
    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete does not remove a directory that still has
            // entries. For a plain file the recursion returns at once, since listFiles gives null.
            deleteContents(child);
            child.delete();
        }
    }
}
