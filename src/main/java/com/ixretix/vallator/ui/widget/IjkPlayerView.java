/*
 * Holds one IjkMediaPlayer and, for files, one FileMediaDataSource. setDataSource releases both
 * before making new ones, and release closes them. The SurfaceView callbacks attach the player to
 * the surface whenever both exist: setDataSource uses a surface that is already there, and
 * surfaceCreated hands a later surface to the current player. Playback starts from the prepared
 * callback, after the asynchronous prepare.
 */
package com.ixretix.vallator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixretix.vallator.ui.ijk.FileMediaDataSource;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A surface with one IjkMediaPlayer behind it: a local file (read through FileMediaDataSource) or a
 * stream URL starts playing as soon as the player is prepared.
 */
public class IjkPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "IjkPlayerView";
    private IjkMediaPlayer ijkMediaPlayer;
    private FileMediaDataSource fileSource;
    /**
     * Set only between surfaceCreated and surfaceDestroyed; null means there is no surface to draw
     * on.
     */
    private SurfaceHolder surfaceHolder;

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Plays a live stream, dropping whatever played before. */
    public void play(String url) {
        setDataSource(url);
    }

    /** Opens a file path or a stream URL in a new player and starts it once prepared. */
    public void setDataSource(String path) {
        // Releasing first means only one player and one file source are open at a time.
        release();
        ijkMediaPlayer = new IjkMediaPlayer();
        try {
            File file = new File(path);
            // A path naming an existing regular file is read from disk. Anything else, such as an
            // RTSP URL, is passed to the player as a URL.
            if (file.isFile()) {
                fileSource = new FileMediaDataSource(file);
                ijkMediaPlayer.setDataSource(fileSource);
            } else {
                // a live stream: as little buffering as the stream allows
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                // Only stream sources get these options, and RTSP is carried over TCP. Files are
                // opened without them.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                ijkMediaPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            Log.e(TAG, "setDataSource: " + path, e);
            // On failure the new player stays but is never prepared, so nothing plays until the
            // next setDataSource.
            return;
        }
        if (surfaceHolder != null) {
            // Without a surface yet, surfaceCreated attaches one later; the player can prepare in
            // the meantime.
            ijkMediaPlayer.setSurface(surfaceHolder.getSurface());
        }
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Starting here rather than right after prepareAsync waits until the source has
                // been opened.
                mp.start();
            }
        });
        ijkMediaPlayer.prepareAsync();
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return ijkMediaPlayer;
    }

    public void stop() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.stop();
        }
        release();
    }

    public void release() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
        if (fileSource != null) {
            try {
                // A close failure is ignored, and the reference is cleared anyway, so release can
                // run again.
                fileSource.close();
            } catch (IOException ignored) {
            }
            fileSource = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (ijkMediaPlayer != null) {
            // Detached from the surface that is going away, so the player does not draw into a
            // destroyed surface.
            ijkMediaPlayer.setSurface(null);
        }
    }
}
