// Stand-in for JiaoZiVideoPlayer 6.2's JZVideoPlayer (served only support-library based): player state, no decoding.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;

    /** The one player that is playing or paused, if any. */
    private static JZVideoPlayer current;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public String url;
    public Object[] objects;

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    public void setUp(String url, int screen, Object... objects) {
        if (this == current) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        onStateChanged();
    }

    /** Start, pause or resume, as the start button does. */
    @Override
    public void onClick(View v) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (currentState == CURRENT_STATE_NORMAL) {
            releaseAllVideos();
            current = this;
            currentState = CURRENT_STATE_PLAYING;
        } else if (currentState == CURRENT_STATE_PLAYING) {
            currentState = CURRENT_STATE_PAUSE;
        } else {
            currentState = CURRENT_STATE_PLAYING;
        }
        onStateChanged();
    }

    protected void onStateChanged() {
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.currentState = CURRENT_STATE_NORMAL;
            current.onStateChanged();
            current = null;
        }
    }

    /** Leaves full screen and returns true when the current player is in full screen. */
    public static boolean backPress() {
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            current.currentScreen = SCREEN_WINDOW_NORMAL;
            current.onStateChanged();
            return true;
        }
        return false;
    }
}
