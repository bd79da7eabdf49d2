/*
 * Plays one media file from the launching intent in an IjkPlayerView, with a seek bar and labels
 * for current and total time. onCreate reads the file, binds the views and calls startPlayback.
 * startPlayback posts a message so the handler sets the data source 200 ms later, then attaches
 * this activity as info and buffering listener of the view's IjkMediaPlayer. Info events set
 * duration and the seek bar maximum, buffering events move the bar and the current-time label, and
 * user drags seek the player within duration.
 */
package com.ixretix.vallator.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.IjkPlayerView;
import com.ixretix.vallator.utils.TimeFormatter;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class IJKPlayerActivity extends AppCompatActivity
        implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,IMediaPlayer.OnCompletionListener {


    private static final String TAG = "IJKPlayerActivity";

    /**
     * Media entry read from the "localMediaFile" extra; its filePath becomes the player's data
     * source in the handler.
     */
    private FileBrowser fileBrowser;

    IjkPlayerView ijkPlayerView;

    /**
     * Player taken from the view once the data source is set; it stays null until the delayed
     * message runs, which is why the seek listener checks it before seeking.
     */
    IjkMediaPlayer ijkMediaPlayer;

    private SeekBar seekBar;

    private TextView currentTimeText, totalTimeText;
    private ImageView playImage;

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * Length in milliseconds from the player's getDuration; it stays 0 until the first info event
     * arrives.
     */
    private long duration = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijkplayer);

        Intent intent = getIntent();

        if(intent != null){
            fileBrowser = (FileBrowser) intent.getSerializableExtra("localMediaFile");
        }
        Log.i(TAG, "onCreate: Ijk播放的地址---"+fileBrowser.filePath);

        ijkPlayerView = (IjkPlayerView) findViewById(R.id.test_ijk_view);

        playImage = (ImageView) findViewById(R.id.ijk_imgPlay);
        seekBar = (SeekBar) findViewById(R.id.ijk_seekBarTime);

        currentTimeText = (TextView) findViewById(R.id.ijk_tvCurrentTime);
        totalTimeText = (TextView) findViewById(R.id.ijk_tvTotalTime);

        startPlayback();


        // A user drag updates the seek bar and the current-time label and seeks the player, with
        // the value limited to the known duration.
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int p, boolean fromUser) {


                long current;
                try {
                    current = p;
                    int progress = (int) current;
                    // Never let the progress go past the known duration
                    if (progress > duration) {
                        // Before the first info event duration is 0, so a drag to 40 is cut to 0
                        // here and the player seeks to the start.
                        progress = (int) duration;
                    }
                    if (fromUser) {
                        currentTimeText.setText(TimeFormatter.format(progress));
                        // The bar is set to the clamped value so the thumb shows where the player
                        // is sent, not where the finger stopped.
                        seekBar.setProgress(progress);
                        if (ijkMediaPlayer != null) {
                            // seekTo receives the same clamped millisecond value shown on the
                            // label.
                            ijkMediaPlayer.seekTo(progress);
                        }
                    }
                } catch (Exception ex) {
                    Log.d("vlc-time", ex.toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A data source still pending from startPlayback is dropped with the view.
        handler.removeCallbacksAndMessages(null);
        // The view is released once and cleared; the handler checks it for null before setting a
        // source.
        if (ijkPlayerView != null) {
            ijkPlayerView.release();
            ijkPlayerView = null;
        }
    }


    private void startPlayback() {

        if (ijkPlayerView != null) {
            ijkPlayerView.setKeepScreenOn(true);
            handler.sendEmptyMessageDelayed(1, 200);
        }



    }

    /**
     * Built with the activity on the main thread, so its messages run there, where the views and
     * player listeners are touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (ijkPlayerView != null) {
                    ijkPlayerView.setDataSource(fileBrowser.filePath);

                }

                // Only info and buffering callbacks are attached to this activity here; the
                // timed-text, seek-complete and completion methods below just log.
                ijkMediaPlayer = ijkPlayerView.getIjkMediaPlayer();

                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.setOnInfoListener(IJKPlayerActivity.this);
                    ijkMediaPlayer.setOnBufferingUpdateListener(IJKPlayerActivity.this);
                }
            }
        }
    };

    /**
     * Notify the listener that a timed text arrived.
     *
     * @param iMediaPlayer IjkMediaPlayer instance
     * @param ijkTimedText ijkTimedText instance of IjkTimedText class
     */
    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
        Log.i(TAG, "onTimedText: timeText---" + ijkTimedText);
    }

    /**
     * Notify the listener that a info
     *
     * @param iMediaPlayer IjkMediaPlayer instance
     * @param what         info id
     * @return false
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

        // Every info event, whatever its what code, rereads duration and resets the bar maximum,
        // so the bar range matches the player once the length is known.
        duration = iMediaPlayer.getDuration();
        seekBar.setMax((int)duration);
        Log.i(TAG, "onInfo: totalTime---" + duration);

        IjkMediaMeta mediaMeta = iMediaPlayer.getMediaInfo().mMeta;
        // The total label uses the metadata's own formatted duration string, while the
        // current-time label is formatted by TimeFormatter.
        String totalTime = mediaMeta.getDurationInline();
        totalTimeText.setText(totalTime);


        Log.i(TAG, "onInfo: what---" + what + ",extra---" + extra);

        return false;
    }

    /**
     * Notify the listener that a BufferingUpdate
     *
     * @param iMediaPlayer IjkMediaPlayer instance
     * @param percent      progress
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        Log.i(TAG, "onBufferingUpdate: percent---" + percent);

        // Each buffering update moves the label and bar to the player's position; this is how the
        // bar follows playback.
        long current = iMediaPlayer.getCurrentPosition();

        Log.i(TAG, "onBufferingUpdate: cc---" + current);

        currentTimeText.setText(TimeFormatter.format((int) current));
        // Progress set from code reaches the seek listener with fromUser false, so it does not
        // seek the player back to this position.
        seekBar.setProgress((int) current);

    }

    /**
     * Notify that seek completed.
     *
     * @param iMediaPlayer IjkMediaPlayer instance
     */
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.i(TAG, "onSeekComplete: "+ iMediaPlayer.getCurrentPosition());

    }

    /**
     * Notify that media play completed.
     *
     * @param iMediaPlayer
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.i(TAG, "onCompletion: 完成了播放");
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

}
