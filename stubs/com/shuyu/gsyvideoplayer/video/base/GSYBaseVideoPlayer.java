// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served): a player view (no full-screen window here).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that plays now: this one, as nothing opens a full-screen copy. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }
}
