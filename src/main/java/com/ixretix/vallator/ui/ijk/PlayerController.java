/*
 * Declares a playback-control overlay contract: bind a MediaPlayerControl and an anchor view,
 * enable it, show it with or without a timeout, hide it, query whether it is showing and attach a
 * view.
 */
package com.ixretix.vallator.ui.ijk;

import android.view.View;
import android.widget.MediaController;

public interface PlayerController {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show(int timeout);

    void show();

    boolean isShowing();

    void hide();

    void attachView(View mVideoView);
}
