// Stand-in for okhttputils (com.zhy:okhttputils 2.x, not served): hands requests to OkHttp 3, callbacks on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.log.LogToFile;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The library returns a separate builder type for each method (GetBuilder, PostFormBuilder,
     * PostFileBuilder); here all three share OkHttpRequestBuilder, told apart by a kind constant.
     */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(OkHttpRequestBuilder.GET);
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(OkHttpRequestBuilder.POST_FORM);
    }

    public static OkHttpRequestBuilder postFile() {
        return new OkHttpRequestBuilder(OkHttpRequestBuilder.POST_FILE);
    }

    /** Enqueues the request; every outcome reaches the callback on the main thread, then onAfter. */
    public void execute(Request request, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(call, new IOException("canceled"), callback);
                    } else if (!response.isSuccessful()) {
                        sendFailure(call, new IOException("HTTP " + response.code()), callback);
                    } else {
                        sendSuccess(callback.parseNetworkResponse(response), callback);
                    }
                } catch (Exception e) {
                    sendFailure(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void sendFailure(final Call call, final Exception e, final Callback callback) {
        LogToFile.log("error " + (call == null ? "" : call.request().url()) + " " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object result, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
                callback.onAfter();
            }
        });
    }

    /** Runs a progress report on the main thread (used by FileCallBack while saving). */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
