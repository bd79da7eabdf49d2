// Stand-in for FileDownloader <= 1.1's FileDownloadHelper: the type of the OkHttp client maker given to init.
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {
    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }
}
