// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served): title, start/pause button and play time.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Locale;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    protected TextView mTitleTextView;
    protected TextView mTimeTextView;
    protected ImageView mStartButton;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (getLayoutId() != 0) {
            return;
        }
        // The title, time and start icon are built in code here; the library's player inflates its
        // own layout with seek bar and full-screen controls.
        setBackgroundColor(Color.BLACK);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextColor(Color.WHITE);
        addView(mTimeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mStartButton = new ImageView(context);
        mStartButton.setContentDescription("play");
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateUi();
    }

    /** Start, pause or resume, and tell the callback which. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle);
            }
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_ERROR) {
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle);
                } else {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle);
                }
            }
            startPlayLogic();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        updateUi();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        updateUi();
    }

    private void updateUi() {
        if (mStartButton == null) {
            return;
        }
        mTitleTextView.setText(mTitle);
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        long position = getCurrentPositionWhenPlaying();
        long duration = isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
        mTimeTextView.setText(time(position) + " / " + time(duration));
    }

    private static String time(long ms) {
        // Hours fold into minutes here: 3725000 ms gives 62:05, where the library's formatter
        // shows 1:02:05.
        long secs = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }
}
