// Stand-in for GSYVideoPlayer's IPlayerManager (not served): the player kernel GSYVideoManager drives.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    /**
     * The library's IPlayerManager has many more methods.
     */
    IMediaPlayer getMediaPlayer();

    /** Makes a player; the caller sets its source and listeners and prepares it. */
    void initVideoPlayer(boolean looping);

    void release();
}
