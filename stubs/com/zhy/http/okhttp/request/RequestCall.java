// Stand-in for okhttputils' RequestCall: the built request, executed once with a callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private final String buildError;

    public RequestCall(Request request, String buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    public Request getRequest() {
        return request;
    }

    /** As in okhttputils, onBefore runs on the caller's thread; a null callback is allowed. */
    public void execute(Callback callback) {
        if (callback == null) callback = Callback.CALLBACK_DEFAULT;
        callback.onBefore(request);
        if (request == null) {
            OkHttpUtils.getInstance().sendFailure(null, new IOException(buildError), callback);
        } else {
            OkHttpUtils.getInstance().execute(request, callback);
        }
    }
}
