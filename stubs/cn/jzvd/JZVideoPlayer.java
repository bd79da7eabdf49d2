// Stand-in for JiaoZiVideoPlayer 6.2's JZVideoPlayer (served only support-library based): player state, no decoding.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 1;
    public static final int CURRENT_STATE_PAUSE = 2;

    /** The one player that is playing or paused, if any. */
    private static JZVideoPlayer current;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;
    public Object[] objects;

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    /** screen: this stand-in has no full-screen window, so every player stays in its place. */
    public void setUp(String url, int screen, Object... objects) {
        if (this == current) {
            releaseAllVideos();
        }
        this.url = url;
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
            // Unlike the library, which passes through a preparing state while its player loads,
            // this stub goes straight to playing, and no completion or error state ever follows.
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

    /** True when a full-screen player took the back press: never, as no player goes full screen. */
    public static boolean backPress() {
        return false;
    }
}
