// Stand-in for GSYVideoPlayer's ICacheManager (not served): sets a player's source for play-while-caching.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface ICacheManager {
    void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String url, File cachePath) throws IOException;
}
