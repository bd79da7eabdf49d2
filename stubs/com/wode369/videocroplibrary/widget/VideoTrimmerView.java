// Stand-in for the video-crop library's VideoTrimmerView (not served): plays the video and picks a start/end range.
package com.wode369.videocroplibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.wode369.videocroplibrary.listener.VideoTrimListener;

import java.util.Locale;

public class VideoTrimmerView extends LinearLayout {
    private final VideoView videoView;
    private final TextView rangeText;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private VideoTrimListener listener;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        rangeText = new TextView(context);
        rangeText.setTextColor(Color.WHITE);
        rangeText.setGravity(Gravity.CENTER);
        addView(rangeText);
        SeekBar.OnSeekBarChangeListener onRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar = new SeekBar(context);
        startBar.setContentDescription("start");
        startBar.setOnSeekBarChangeListener(onRange);
        addView(startBar);
        endBar = new SeekBar(context);
        endBar.setContentDescription("end");
        endBar.setOnSeekBarChangeListener(onRange);
        addView(endBar);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("Cancel", () -> {
            if (listener != null) {
                listener.onCancel();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("Trim", this::trim), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    private TextView button(String label, Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        this.listener = listener;
    }

    /** Plays the video and sets the range to the whole of it. */
    public void setVideoUri(Uri uri) {
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(mp -> {
            if (endBar.getMax() <= 0) {
                setDuration(mp.getDuration());
            }
            videoView.start();
        });
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getScheme() == null || "file".equals(uri.getScheme())
                    ? uri.getPath() : uri.toString());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            setDuration(duration != null ? Integer.parseInt(duration) : 0);
        } catch (RuntimeException e) {
            setDuration(0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setDuration(int durationMs) {
        startBar.setMax(Math.max(0, durationMs));
        endBar.setMax(Math.max(0, durationMs));
        startBar.setProgress(0);
        endBar.setProgress(Math.max(0, durationMs));
        showRange();
    }

    private void showRange() {
        rangeText.setText(time(startBar.getProgress()) + " – " + time(endBar.getProgress()));
    }

    private static String time(int ms) {
        int secs = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }

    private void trim() {
        if (listener == null) {
            return;
        }
        listener.onStartTrim();
        if (endBar.getProgress() <= startBar.getProgress()) {
            listener.onTrimError("the end must come after the start");
        } else {
            videoView.pause();
            listener.onTrimRange(startBar.getProgress(), endBar.getProgress());
        }
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void resumeVideo() {
        videoView.start();
    }
}
