// Stand-in for JiaoZiVideoPlayer 6.2's JZVideoPlayerStandard: thumbnail, title and a start button.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    public ImageView thumbImageView;
    public TextView titleTextView;
    public ImageView startButton;

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds its views in code, with no seek bar, progress bar, back or full-screen button; the
     * library's standard player instead inflates its own layout holding those controls.
     */
    @Override
    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setContentDescription("play");
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateChanged();
    }

    @Override
    protected void onStateChanged() {
        titleTextView.setText(objects != null && objects.length > 0 ? String.valueOf(objects[0]) : "");
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumbImageView.setVisibility(currentState == CURRENT_STATE_NORMAL ? VISIBLE : INVISIBLE);
    }
}
