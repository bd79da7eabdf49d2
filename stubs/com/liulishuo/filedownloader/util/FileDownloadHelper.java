// Stand-in for FileDownloader <= 1.1's FileDownloadHelper: context and OkHttp client maker holder.
package com.liulishuo.filedownloader.util;

import android.content.Context;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {
    private static Context appContext;
    private static OkHttpClientCustomMaker clientMaker;
    private static OkHttpClient client;

    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }

    public static void holdContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setOkHttpClientCustomMaker(OkHttpClientCustomMaker maker) {
        clientMaker = maker;
        client = null;
    }

    /** The client downloads use: made once by the maker given to init, else a default one. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = clientMaker != null ? clientMaker.customMake() : new OkHttpClient();
        }
        return client;
    }
}
