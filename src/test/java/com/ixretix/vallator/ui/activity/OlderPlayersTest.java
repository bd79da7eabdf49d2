/*
 * Drives two player screens straight through Robolectric.buildActivity. IJKPlayerActivity receives
 * one FileBrowser under localMediaFile; VideoDetailsActivity receives a FileBrowser list and a
 * start index. The video helper writes a minimal MP4 header into a TemporaryFolder file, so the
 * players have a duration to read. Each test follows a screen from setup through playback,
 * seeking, share or delete to pause, stop and destroy, then checks that its player was stopped,
 * released or reset.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.IjkPlayerView;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.StandIns;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OlderPlayersTest {
    @Rule
    public StandIns standIns = new StandIns();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only filePath is set on the returned FileBrowser; the durationMs value ends up in the file
     * header.
     */
    private FileBrowser video(String name, int durationMs) throws IOException {
        File file = tmp.newFile(name);
        // an MP4 header: moov holding an mvhd with timescale 1000
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Box sizes: mvhd is 8 bytes of size and type, five 4-byte fields, then 80 zero bytes,
            // so 8 + 20 + 80 = 108; moov adds its own 8-byte header, 116 in all.
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            // The three zero ints are version/flags, creation time and modification time.
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            // With timescale 1000 the duration is in milliseconds; for example 65_000 / 1000 = 65
            // s, shown as 00:01:05.
            out.writeInt(durationMs);
            out.write(new byte[80]);
        }
        FileBrowser fileBrowser = new FileBrowser();
        fileBrowser.filePath = file.getPath();
        return fileBrowser;
    }

    @Test
    public void ijkPlayerScreenPlaysTheFileAndReleasesItWhenClosed() throws Exception {
        Intent intent = new Intent(context, IJKPlayerActivity.class).putExtra("localMediaFile", video("a.mp4", 65_000));
        ActivityController<IJKPlayerActivity> screen = Robolectric.buildActivity(IJKPlayerActivity.class, intent).setup();
        // Idling 200 ms lets the player prepare the file and start.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        IjkPlayerView view = screen.get().findViewById(R.id.test_ijk_view);
        IjkMediaPlayer player = view.getIjkMediaPlayer();
        TextView total = screen.get().findViewById(R.id.ijk_tvTotalTime);
        // The total time appears once the player has read the duration from the header.
        StandIns.await(() -> "00:01:05".equals(total.getText().toString()));
        assertTrue(player.isPlaying());
        // dragging the bar seeks the player
        SeekBar bar = screen.get().findViewById(R.id.ijk_seekBarTime);
        // The listener is called directly with fromUser true; a progress of 30_000 leads to a
        // 30_000 ms player position, so the bar counts milliseconds.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30_000, true);
        assertEquals(30_000, player.getCurrentPosition());

        screen.pause().stop().destroy();
        assertFalse(player.isPlaying());
        // After destroy, the view no longer holds a player.
        assertNull(view.getIjkMediaPlayer());
    }

    @Test
    public void ijkPlayerScreenLeftAtOnceOpensNothingAfterwards() throws Exception {
        Intent intent = new Intent(context, IJKPlayerActivity.class).putExtra("localMediaFile", video("a.mp4", 65_000));
        // The screen is torn down right after setup. The test has no assertion: it passes when
        // running the queued main-looper work for 200 ms afterwards throws nothing.
        Robolectric.buildActivity(IJKPlayerActivity.class, intent).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void videoPagerPlaysTheChosenFileLeavesPlaybackOnShareAndReleasesWhenClosed() throws Exception {
        // The camera is first put into playback, with get waiting for the reply, and c_model is
        // saved as m_playback, so that the share step has a mode to leave.
        StandIns.Reply entered = new StandIns.Reply();
        CameraApi.getInstance().enterPlayback(context, entered);
        entered.get();
        DvrPreferences.putString(context, "c_model", "m_playback");
        ArrayList<FileBrowser> files = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            files.add(video(name, 1000));
        }
        Intent intent = new Intent(context, VideoDetailsActivity.class)
                .putExtra("localMediaFileList", files).putExtra("video_position", 1);
        ActivityController<VideoDetailsActivity> screen = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        TextView title = screen.get().findViewById(R.id.tv_title);
        assertEquals("2/3", title.getText().toString());

        ViewPager pager = screen.get().findViewById(R.id.view_pager);
        JZVideoPlayerStandard shown = null;
        // The pager keeps neighbouring pages alive as children, so the page showing the second
        // file is found by matching its url to that file's path.
        for (int i = 0; i < pager.getChildCount(); i++) {
            JZVideoPlayerStandard page = pager.getChildAt(i).findViewById(R.id.video_view);
            if (files.get(1).filePath.equals(page.url)) {
                shown = page;
            }
        }
        shown.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, shown.currentState);

        screen.get().findViewById(R.id.ib_share).performClick();
        // Sharing leaves playback: the test waits for c_model to change from m_playback to
        // m_preview.
        StandIns.await(() -> "m_preview".equals(DvrPreferences.getString(context, "c_model", null)));

        // delete removes the shown file from the phone and from the pages
        File b = new File(files.get(1).filePath);
        // Delete removes only the shown file: b is gone, a stays, and the adapter count drops from
        // 3 to 2.
        screen.get().findViewById(R.id.ib_delete).performClick();
        assertFalse(b.exists());
        assertTrue(new File(files.get(0).filePath).exists());
        assertEquals(2, pager.getAdapter().getCount());

        screen.pause().stop().destroy();
        // CURRENT_STATE_NORMAL after destroy shows the playing page was reset.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, shown.currentState);
    }
}
