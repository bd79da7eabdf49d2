// Stand-in for GSYVideoPlayer's GSYVideoShotListener (not served): receives a snapshot of the player.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
