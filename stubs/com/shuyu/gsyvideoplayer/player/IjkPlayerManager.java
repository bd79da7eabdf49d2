// Stand-in for GSYVideoPlayer's IjkPlayerManager (not served): an IjkMediaPlayer set up from the options.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {
    private static int logLevel = 6;
    private IjkMediaPlayer mediaPlayer;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, List<VideoOptionModel> optionModelList, boolean looping) {
        mediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(logLevel);
        if (GSYVideoType.isMediaCodec()) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        }
        if (optionModelList != null) {
            for (VideoOptionModel option : optionModelList) {
                if (option.isValueString()) {
                    mediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueString());
                } else {
                    mediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueInt());
                }
            }
        }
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
