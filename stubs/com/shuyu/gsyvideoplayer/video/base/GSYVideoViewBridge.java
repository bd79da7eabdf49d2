// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (not served): what a player view asks of the manager.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void prepare(Context context, String url, boolean looping, boolean cache, File cachePath);

    void start();

    void pause();

    void seekTo(long time);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void releaseMediaPlayer();
}
