/*
 * Callback that receives progress reported as a single int time value.
 */
package com.frank.ffmpeg.listener;

public interface ProgressListener {
    void onProgress(int time);
}
