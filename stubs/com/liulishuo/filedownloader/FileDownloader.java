// Stand-in for FileDownloader <= 1.1 (its init API is not served): holds the context and the client maker.
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class FileDownloader {
    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        FileDownloadHelper.holdContext(context.getApplicationContext());
        FileDownloadHelper.setOkHttpClientCustomMaker(maker);
    }
}
