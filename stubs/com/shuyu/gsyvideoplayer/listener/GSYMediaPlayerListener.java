// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (not served): player kernel events for the view.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    /**
     * The library's listener also has seek, size and pause events.
     */
    void onPrepared();

    void onAutoCompletion();

    /** Another view took the player over. */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onInfo(int what, int extra);
}
