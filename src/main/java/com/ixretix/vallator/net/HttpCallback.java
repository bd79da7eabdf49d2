/*
 * Callback contract of the app's HTTP calls. The two onFailure overloads separate an error reply
 * from the server from a call that failed in transport.
 */
package com.ixretix.vallator.net;

import okhttp3.Call;

/**
 * The answer of an ISystem call: onBefore and onAfter frame every request; onSuccess gets the
 * parsed reply (or null), onFailure the server's message and code, or the transport error.
 */
public interface HttpCallback {
    void onBefore();

    void onAfter();

    void onSuccess(Object result);

    void onFailure(String msg, String code);

    void onFailure(Call call, Exception e);
}
