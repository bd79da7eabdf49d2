// Stand-in for GSYVideoPlayer's IjkPlayerManager (not served): the kernel is an IjkMediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {
    private IjkMediaPlayer mediaPlayer;

    /** The native player's log level: nothing logs here. */
    public static void setLogLevel(int level) {
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(boolean looping) {
        // Only looping is set here; the library's version also applies the options and the data
        // source.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
