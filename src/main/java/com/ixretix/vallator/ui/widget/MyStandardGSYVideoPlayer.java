/*
 * Adds two hooks to StandardGSYVideoPlayer for its activity: a file count that is ignored, and an
 * orientation change that only asks for a new layout pass.
 */
package com.ixretix.vallator.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player of IJKBackPlayActivity: the standard player, told how many files the activity pages
 * through and when the activity rotates (the activity resizes the player itself).
 */
public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The count changes nothing in this player: it shows no paging controls of its own. */
    public void setmDataSize(int dataSize) {
    }

    /** Lays the player's controls out again for the new orientation. */
    public void onOrientationChanged(Configuration newConfig) {
        // Schedules a fresh measure and layout of this view and its children at the new size.
        requestLayout();
    }
}
