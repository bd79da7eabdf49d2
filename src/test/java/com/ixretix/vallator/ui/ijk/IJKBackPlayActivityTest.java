/*
 * Tests IJKBackPlayActivity as opened from a browser grid, for files on the camera and for files
 * in local folders. play() taps the first row of a tab and opens the player with the recorded
 * intent. It returns only once the player's counter text is non-empty. stepAndDelete() moves to
 * the next file, checks that the counter and title changed, then deletes that file and idles for
 * 1.5 s. The StandIns rule supplies the camera whose SD folder is checked after a delete, and
 * CycleVideoFragment.listData is the static list polled to know that the camera listing has
 * arrived.
 */
package com.ixretix.vallator.ui.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.device.CycleVideoFragment;
import com.ixretix.vallator.ui.device.DvrFileBrowserActivity;
import com.ixretix.vallator.ui.device.LocalCycleVideoFragment;
import com.ixretix.vallator.ui.device.LocalFileBrowserActivity;

import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class IJKBackPlayActivityTest {
    @Rule
    public StandIns standIns = new StandIns();
    @Rule
    public Screens screens = new Screens();

    /** Taps the first file of a browser's current grid and opens the player it asks for. */
    ActivityController<IJKBackPlayActivity> play(FragmentActivity browser, Class<? extends Fragment> tab) throws Exception {
        // Position 1 is the first file row, the same layout used in the local browser tests.
        RecyclerView grid = Screens.fragment(browser, tab).getView().findViewById(R.id.xrv_media);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(browser).getNextStartedActivity();
        ActivityController<IJKBackPlayActivity> player = screens.open(IJKBackPlayActivity.class, open);
        TextView count = player.get().findViewById(R.id.tv_right);
        // tv_right holds "position/total". The text is handed to StandIns.await as the condition,
        // so play returns only after the player has filled it in.
        StandIns.await(() -> count.getText().length() > 0);
        return player;
    }

    /** Next, then delete the file now playing. */
    static void stepAndDelete(IJKBackPlayActivity player) {
        TextView title = player.findViewById(R.id.tv_title);
        CharSequence first = title.getText();
        player.findViewById(R.id.iv_next).performClick();
        ShadowLooper.idleMainLooper();
        // Takes the total from the counter itself, so the check works for any list length; for
        // example, "1/3" becomes "2/3" after next.
        assertEquals("2/" + count(player).split("/")[1], count(player));
        assertNotEquals(first, title.getText());
        player.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        // Gives the delete and the following list refresh 1.5 s of virtual time to be posted back
        // to the main thread.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    static String count(IJKBackPlayActivity player) {
        return ((TextView) player.findViewById(R.id.tv_right)).getText().toString();
    }

    /** The camera's loop videos, newest first; the first one plays. */
    IJKBackPlayActivity playFromCamera() throws Exception {
        DvrFileBrowserActivity browser = screens.open(DvrFileBrowserActivity.class, null).get();
        // At least two entries are needed so that next has a second file to move to; the 500 ms
        // idle that follows lets the grid bind them.
        StandIns.await(() -> CycleVideoFragment.listData != null && CycleVideoFragment.listData.size() > 1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return play(browser, CycleVideoFragment.class).get();
    }

    @Test
    public void aCameraVideoPlaysStepsToTheNextAndDeletesOnTheCamera() throws Exception {
        IJKBackPlayActivity player = playFromCamera();
        // Three loop videos on the camera, with the newest playing first.
        assertEquals("1/3", count(player));
        // Deletes the second of the three. The list shrinks to two and position 2 now holds the
        // former third, which is why the counter must read "2/2" and two .MP4 files must remain in
        // Normal/F.
        stepAndDelete(player);
        // the third video, moved into the deleted one's place, plays next
        StandIns.await(() -> count(player).equals("2/2"));
        // the second newest loop video is gone from the camera's card
        assertEquals(2, new File(standIns.camera.getSdFolder(), "Normal/F").list((dir, name) -> name.endsWith(".MP4")).length);
    }

    @Test
    public void sharingACameraVideoDownloadsAndTranscodesItFirst() throws Exception {
        IJKBackPlayActivity player = playFromCamera();
        // Sharing first asks for confirmation in a dialog. Screens.shared then yields the send
        // intent produced once the download and transcode have run.
        player.findViewById(R.id.iv_share).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        Intent send = Screens.shared(player);
        // the newest loop video, downloaded and transcoded to <name>NOMAL.mp4 beside the others
        File[] local = new File(AppEnvironment.normalVideoDirectory).listFiles();
        // The local video folder must hold exactly one file, the transcoded copy whose name ends
        // in FNOMAL.mp4.
        assertEquals(1, local.length);
        assertTrue(local[0].getName().endsWith("FNOMAL.mp4"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider, and its path must end in
        // /Video/ plus the downloaded file's name.
        assertEquals("com.ixretix.vallator.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Video/" + local[0].getName()));
    }

    @Test
    public void aLocalVideoPlaysStepsToTheNextAndDeletes() throws Exception {
        File[] videos = new File[2];
        for (int i = 0; i < 2; i++) {
            // videos[0] gets a modification time 86,400,000 ms (one day) later than videos[1]. The
            // test expects videos[1] at position 2, since stepping there and deleting must remove
            // videos[1] and keep videos[0].
            videos[i] = new File(AppEnvironment.localVideoDirectory, "FILE24050" + (i + 1) + "-101500FNOMAL.mp4");
            videos[i].getParentFile().mkdirs();
            Files.write(videos[i].toPath(), new byte[]{1, 2, 3});
            videos[i].setLastModified(1714550000000L - i * 86_400_000L);
        }
        LocalFileBrowserActivity browser = screens.open(LocalFileBrowserActivity.class, null).get();
        // Lets the local folder listing load before play() taps the first row.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ActivityController<IJKBackPlayActivity> controller = play(browser, LocalCycleVideoFragment.class);
        IJKBackPlayActivity player = controller.get();
        assertEquals("1/2", count(player));
        // full screen: the activity turns to landscape and hides its bars until back
        player.findViewById(R.id.fullscreen).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The test supplies the landscape configuration itself after the orientation request, and
        // the player then hides titileBar.
        controller.configurationChange(landscape);
        assertEquals(View.GONE, player.findViewById(R.id.titileBar).getVisibility());
        // In full screen, back returns to portrait instead of closing the player, so stepAndDelete
        // can still run on it.
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        stepAndDelete(player);
        // One video remains, shown as "1/1".
        assertEquals("1/1", count(player));
        assertTrue(videos[0].exists());
        assertFalse(videos[1].exists());
    }
}
