/*
 * Runs a self-rescheduling check on the view's handler. startPlayLogic clears the rendered flag
 * and schedules the check, onInfo sets the flag when the first frame is drawn, and each run
 * reports black or not. A black result ends the cycle until the next startPlayLogic, while a
 * playing picture reschedules it. onAutoCompletion and release remove the pending check.
 */
package com.ixretix.vallator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixretix.vallator.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The live-preview player of the device screen: a GSY player without controls that tells its
 * listener when the stream has stopped, and, 8 seconds after a start and every 8 seconds while it
 * plays, whether the picture is black (no frame rendered yet, or the player stopped playing).
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    private static final long BLACK_SCREEN_DELAY = 8000;

    private VideoStateListener mVideoStateListener;
    private boolean rendered;

    private final Runnable blackScreenCheck = new Runnable() {
        @Override
        public void run() {
            // Black when no first frame has arrived since the last start, or when the manager no
            // longer plays, for example a stream that rendered and then stopped.
            boolean isBlack = !rendered || !getGSYVideoManager().isPlaying();
            if (mVideoStateListener != null) {
                mVideoStateListener.onBlackScreen(isBlack);
            }
            if (!isBlack) {
                postDelayed(this, BLACK_SCREEN_DELAY);
            }
        }
    };

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    public void setmVideoStateListener(VideoStateListener listener) {
        mVideoStateListener = listener;
    }

    /**
     * The mirror/flip transform applied to the picture: always 0, none.
     */
    public int getMirrorFlipIndex() {
        return 0;
    }

    @Override
    public void startPlayLogic() {
        // Cleared first, so a frame from the previous stream does not count for this one.
        rendered = false;
        super.startPlayLogic();
        // Removing before posting keeps a single pending check when playback is restarted.
        removeCallbacks(blackScreenCheck);
        postDelayed(blackScreenCheck, BLACK_SCREEN_DELAY);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            rendered = true;
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // The check is removed before the listener is told, so a stopped stream gets no later
        // black-screen report.
        removeCallbacks(blackScreenCheck);
        if (mVideoStateListener != null) {
            mVideoStateListener.onVideoStopped();
        }
    }

    @Override
    public void release() {
        removeCallbacks(blackScreenCheck);
        super.release();
    }

    public interface VideoStateListener {
        void onVideoStopped();

        void onBlackScreen(boolean isBlack);
    }
}
