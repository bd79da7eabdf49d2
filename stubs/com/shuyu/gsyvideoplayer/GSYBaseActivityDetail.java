// Stand-in for GSYVideoPlayer's GSYBaseActivityDetail (not served): an activity around one player view.
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity {
    protected boolean isPlay;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called when the player asks for full screen. */
    public abstract void clickForFullScreen();

    /** Whether the player follows the device's rotation. */
    public abstract boolean getDetailOrientationRotateAuto();

    /** Sets the player up from getGSYVideoOptionBuilder(); isPlay turns true once it is prepared. */
    public void initVideoBuilderMode() {
        // Only the callback and build run here, while GSYVideoPlayer's version also sets up
        // orientation handling and the full-screen button.
        getGSYVideoOptionBuilder().setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                isPlay = true;
            }
        }).build(getGSYVideoPlayer());
    }

    @Override
    protected void onPause() {
        super.onPause();
        getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            getGSYVideoPlayer().getCurrentPlayer().release();
        }
    }
}
