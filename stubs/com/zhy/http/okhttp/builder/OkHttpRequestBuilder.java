// Stand-in for okhttputils' request builders (GET, form POST and file POST) over OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    public static final int GET = 0, POST_FORM = 1, POST_FILE = 2;
    private final int kind;
    private String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private File file;

    public OkHttpRequestBuilder(int kind) {
        this.kind = kind;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder file(File file) {
        this.file = file;
        return this;
    }

    /** A URL OkHttp cannot parse gives a RequestCall that fails through the callback's onError. */
    public RequestCall build() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A null or unparsable URL becomes a RequestCall that fails later here, whereas the
        // library throws IllegalArgumentException for it while building the request.
        if (httpUrl == null) {
            return new RequestCall(null, "bad url: " + url);
        }
        Request.Builder builder = new Request.Builder().tag(tag);
        if (kind == GET) {
            HttpUrl.Builder u = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(u.build());
        } else if (kind == POST_FORM) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            builder.url(httpUrl).post(form.build());
        } else {
            builder.url(httpUrl).post(RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return new RequestCall(builder.build(), null);
    }
}
