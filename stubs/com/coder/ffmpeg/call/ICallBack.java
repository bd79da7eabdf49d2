// Stand-in for FFmpegCommand's ICallBack (not served): progress of one command, on the main thread.
package com.coder.ffmpeg.call;

public interface ICallBack {
    void onError(Throwable t);

    void onProgress(int progress);

    void onComplete();

    void onStart();
}
