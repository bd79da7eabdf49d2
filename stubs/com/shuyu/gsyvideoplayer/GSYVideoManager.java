// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): the one player kernel and the view listening to it.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The options tune the native player, which is not here: they have no effect. */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /** Opens the url in a new kernel (no proxy or cache: the source itself). */
    @Override
    public void prepare(String url, boolean looping) {
        // The kernel is made and prepared on the calling thread here; GSYVideoPlayer's manager
        // does this on its own worker thread.
        releaseMediaPlayer();
        final IPlayerManager manager = PlayerFactory.getPlayManager();
        playerManager = manager;
        manager.initVideoPlayer(looping);
        IMediaPlayer mp = manager.getMediaPlayer();
        mp.setOnPreparedListener(p -> {
            if (listener != null) {
                listener.onPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (listener != null) {
                listener.onAutoCompletion();
            }
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
            return false;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            main.post(() -> {
                if (playerManager == manager && listener != null) {
                    listener.onError(IMediaPlayer.MEDIA_ERROR_IO, 0);
                }
            });
        }
    }

    private IMediaPlayer player() {
        return playerManager != null ? playerManager.getMediaPlayer() : null;
    }

    @Override
    public void start() {
        if (player() != null) {
            player().start();
        }
    }

    @Override
    public void pause() {
        if (player() != null) {
            player().pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (player() != null) {
            player().seekTo(time);
        }
    }

    @Override
    public boolean isPlaying() {
        return player() != null && player().isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player() != null ? player().getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player() != null ? player().getDuration() : 0;
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }
}
