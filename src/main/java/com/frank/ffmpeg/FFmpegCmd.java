/*
 * Passes an ffmpeg argument array to FFmpegCommand.runAsync and turns that library's four callback
 * events into the app's two-event FFmpegCallback; progress reports are dropped.
 */
package com.frank.ffmpeg;

import android.text.TextUtils;
import android.util.Log;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.frank.ffmpeg.listener.FFmpegCallback;

/**
 * Runs one ffmpeg command line off the main thread. The callback hears onBegin when it starts
 * and onEnd with 0 on success or 1 on failure.
 */
public class FFmpegCmd {
    private static final String TAG = "FFmpegCmd";

    public static void execute(final String[] commands, final FFmpegCallback callback) {
        // TextUtils.join only builds the log line; the array goes to runAsync unchanged, so an
        // argument that contains spaces stays one argument.
        Log.i(TAG, "execute: " + TextUtils.join(" ", commands));
        FFmpegCommand.runAsync(commands, new ICallBack() {
            @Override
            public void onError(Throwable t) {
                // The throwable is only logged, and the callback gets just the code 1, so the
                // cause is not passed on.
                Log.e(TAG, "execute failed", t);
                callback.onEnd(1);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                callback.onEnd(0);
            }

            @Override
            public void onStart() {
                callback.onBegin();
            }
        });
    }
}
