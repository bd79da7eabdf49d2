package com.frank.ffmpeg.listener;

/**
 * Implemented by FFmpegHandler, which forwards both callbacks as Handler messages.
 */
public interface FFmpegCallback {
    /**
     * 执行前回调
     */
    void onBegin();

    /**
     * 执行完成后回调
     *
     * @param resultCode 执行结果
     */
    void onEnd(int resultCode);
}
