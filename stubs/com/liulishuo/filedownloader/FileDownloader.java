// Stand-in for FileDownloader <= 1.1 (its init API is not served): the app downloads nothing through it, so init keeps nothing.
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class FileDownloader {
    /**
     * Empty here, unlike FileDownloader, which keeps the context and maker.
     */
    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
    }
}
