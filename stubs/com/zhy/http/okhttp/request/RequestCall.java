// Stand-in for okhttputils' RequestCall: the built request, executed once with a callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private final String buildError;

    public RequestCall(Request request, String buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    /** onBefore runs on the caller's thread; with a null callback the reply is read and dropped. */
    public void execute(Callback callback) {
        if (callback == null) {
            callback = new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                }
            };
        }
        callback.onBefore(request);
        if (request == null) {
            OkHttpUtils.getInstance().sendFailure(null, new IOException(buildError), callback);
        } else {
            OkHttpUtils.getInstance().execute(request, callback);
        }
    }
}
