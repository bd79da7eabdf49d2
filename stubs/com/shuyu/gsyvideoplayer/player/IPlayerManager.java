// Stand-in for GSYVideoPlayer's IPlayerManager (not served): the player kernel GSYVideoManager drives.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();

    /** Makes a player for the options; the caller sets its source and listeners and prepares it. */
    void initVideoPlayer(Context context, List<VideoOptionModel> optionModelList, boolean looping);

    void release();
}
