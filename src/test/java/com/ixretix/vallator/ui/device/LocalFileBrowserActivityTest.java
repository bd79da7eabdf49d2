/*
 * Tests the local file browser under Robolectric. Files are written into three local folders, and
 * the browser is reached through a click in ConnectActivity. Each ViewPager tab must then list one
 * file and remove both the file and its row through long click, the delete button and the dialog's
 * OK. Later steps add videos, pause and resume, and send a media-store change to show that the
 * video tabs reload only after that notice. Two more tests remove tabs that never resumed and
 * rebuild the two-tab browser. The Screens rule opens the activities, and idle() drains the main
 * looper between steps.
 */
package com.ixretix.vallator.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.ui.activity.ConnectActivity;
import com.ixretix.vallator.ui.fragment.LocalPhotoFragment2;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalFileBrowserActivityTest {
    @Rule
    public Screens screens = new Screens();

    /**
     * Creates any missing parent folders first, since the browser folders may not exist yet in a
     * fresh test. The file is returned so the test can later check that the delete really removed
     * it from disk.
     */
    static File put(String dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** How many files a tab's grid shows. */
    static int rows(Fragment tab) {
        // Only items of view type DvrMediaAdapter.TYPE_IMAGE are counted. Other types are skipped,
        // such as whatever sits at position 0, because the tests tap position 1 for the first
        // file.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) tab.getView().findViewById(R.id.xrv_media)).getAdapter();
        int files = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == DvrMediaAdapter.TYPE_IMAGE) files++;
        }
        return files;
    }

    static void idle() {
        // Runs main-looper tasks due within the next 500 ms of virtual time, so posted list loads
        // and post-delete refreshes finish before an assertion reads the grid.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void eachTabListsItsFolderAndDeleteRemovesTheFileAndTheRow() throws Exception {
        // One file per tab, in the same order as the tabs list below, so files[i] belongs to
        // tabs.get(i): cycle videos, photos, emergency videos.
        File[] files = {put(AppEnvironment.localVideoDirectory, "FILE240501-101500FNOMAL.mp4"),
                put(AppEnvironment.localMediaDirectory, "IMG240501-101700F.jpg"),
                put(AppEnvironment.localVideoDir, "FILE240501-101600FEVENT.mp4")};
        ConnectActivity home = screens.open(ConnectActivity.class, null).get();
        home.findViewById(R.id.iv_pic).performClick();
        // The click only records the start intent; the test then opens the browser itself with
        // that intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalFileBrowserActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LocalFileBrowserActivity> controller = screens.open(LocalFileBrowserActivity.class, open);
        LocalFileBrowserActivity browser = controller.get();
        ViewPager pager = browser.findViewById(R.id.dvr_viewpager);
        List<Class<? extends Fragment>> tabs = Arrays.asList(LocalCycleVideoFragment.class, LocalPhotoFragment.class, LocalEmergencyVideoFragment.class);
        Fragment[] tab = new Fragment[3];
        for (int i = 0; i < 3; i++) {
            // Each page is selected and idled before the lookup, so that the pager has attached
            // that tab and loaded its list.
            pager.setCurrentItem(i);
            idle();
            tab[i] = Screens.fragment(browser, tabs.get(i));
            assertEquals(1, rows(tab[i]));
            RecyclerView grid = tab[i].getView().findViewById(R.id.xrv_media);
            // Position 1 is the first file row. The long click comes before the delete button,
            // which then acts on that row.
            grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
            tab[i].getView().findViewById(R.id.ib_delete).performClick();
            // Confirming the latest dialog carries out the delete; the checks after it need both
            // the file gone from disk and the row count back at 0.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
            idle();
            assertFalse(files[i].exists());
            assertEquals(0, rows(tab[i]));
        }

        // finished downloads reach the media store, which announces each new video under its own
        // URI; the video lists are read again on return
        pager.setCurrentItem(1);
        idle();
        // These files appear while the photo tab is current. The first pause/resume still shows 0
        // rows in both video tabs, so resuming alone does not re-read the folders.
        put(AppEnvironment.localVideoDir, "FILE240502-101500FEVENT.mp4");
        put(AppEnvironment.localVideoDirectory, "FILE240502-101500FNOMAL.mp4");
        controller.pause().resume();
        assertEquals(0, rows(tab[2]));
        assertEquals(0, rows(tab[0]));
        // The notice uses a per-item URI (id 7 under the external video collection). Only after it
        // and a second pause/resume do both video tabs show their one new file.
        browser.getContentResolver().notifyChange(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7), null);
        idle();
        controller.pause().resume();
        assertEquals(1, rows(tab[2]));
        assertEquals(1, rows(tab[0]));
    }

    @Test
    public void aTabThatNeverResumedClosesCleanly() {
        // Opened without an intent, since this test is about fragment removal and not about how
        // the browser is reached.
        LocalFileBrowserActivity browser = screens.open(LocalFileBrowserActivity.class, null).get();
        for (Fragment tab : new Fragment[]{LocalCycleVideoFragment.newInstance(), LocalPhotoFragment.newInstance(), LocalEmergencyVideoFragment.newInstance()}) {
            // as a pager does with a page it keeps below resumed
            browser.getSupportFragmentManager().beginTransaction().add(tab, null).setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
            // Removing a fragment that was capped at STARTED must complete without throwing;
            // isAdded being false confirms the removal committed.
            browser.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            assertFalse(tab.isAdded());
        }
    }

    @Test
    public void theTwoTabBrowserShowsAVideoAndAPhotoPage() {
        // The second browser has two pages: page 0 titled "Videos" and page 1 a
        // LocalPhotoFragment2.
        ActivityController<LocalFileBrowserActivity2> controller = screens.open(LocalFileBrowserActivity2.class, null);
        LocalFileBrowserActivity2 browser = controller.get();
        ViewPager pager = browser.findViewById(R.id.dvr_viewpager);
        assertEquals("Videos", pager.getAdapter().getPageTitle(0));
        pager.setCurrentItem(1);
        idle();
        // The fragment that getItem(1) returns can pass the resumed and shown checks only if the
        // adapter hands back the instance already attached, not a fresh one.
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(shown instanceof LocalPhotoFragment2);
        assertTrue(shown.isResumed());
        assertTrue(shown.getView().isShown());

        // rebuilt by the system, as after a rotation, it gets both pages back
        controller.recreate();
        // The fragment is looked up again on the activity from controller.get(), because the
        // earlier instances belonged to the activity that recreate() destroyed.
        assertTrue(Screens.fragment(controller.get(), LocalPhotoFragment2.class).isResumed());
    }
}
