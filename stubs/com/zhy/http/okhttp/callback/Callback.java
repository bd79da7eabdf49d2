// Stand-in for okhttputils' Callback (2.x shape, without the id parameter).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** progress is the fraction done (0..1) of total bytes. */
    public void inProgress(float progress, long total) {
    }

    /** Runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
