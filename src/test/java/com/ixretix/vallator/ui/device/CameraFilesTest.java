/*
 * Exercises the camera file screens against standIns.camera, whose SD folder holds Normal, Event
 * and Picture folders with F files. The screens are DvrFileBrowserActivity, with its loop, photo
 * and event tabs, and CaptureFileBrowserActivity for photos. Screens are opened either through the
 * screens rule or from DeviceActivity's buttons. Grids are read through the static lists
 * CycleVideoFragment.listData and ExigencyVideoFragment.mediaList or through the fragment
 * adapters. The tests list and page files under date headers, switch to the rear camera, download
 * single items and batches with progress dialogs, cancel and delete, checking camera files, local
 * copies and cell badges. StandIns.await polls for background work, and the main looper is idled
 * after clicks that post work.
 */
package com.ixretix.vallator.ui.device;

import static com.ixretix.vallator.ui.Screens.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.ui.activity.ImageDetailsActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import dvr.oneed.com.ait_wifi_lib.bean.DateItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import org.junit.Rule;
import org.junit.rules.RuleChain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandIns;
import standin.camera.CameraStandIn;

/** J13-J17: the camera's files in the browser and the photo gallery, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraFilesTest {
    /**
     * Not annotated as a rule itself; the chain below runs it.
     */
    public final StandIns standIns = new StandIns();
    private final Screens screens = new Screens();
    /**
     * standIns is the outer rule, so it is set up before screens opens anything and torn down
     * after screens has closed its screens.
     */
    @Rule
    public RuleChain rules = RuleChain.outerRule(standIns).around(screens);

    @Test
    public void browserListsEachTabUnderItsDatesPagesAndSwitchesCamera() throws Exception {
        // 3 sample loop clips and 1 event clip, plus older ones: a first page of 15, then the rest.
        addOldClips("Normal", 14);
        // 15 older event clips plus the one event sample make 16: a first page of 15, then one
        // more.
        addOldClips("Event", 15);
        // Opened from DeviceActivity's playback button, which must start DvrFileBrowserActivity.
        DvrFileBrowserActivity browser = openFromDevice(R.id.iv_dvr_backplay_video, DvrFileBrowserActivity.class);
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 15);
        assertUnderDates(CycleVideoFragment.listData);
        // The browser switches the camera's UIMode to PLAYBACK; leaving it at the end must set
        // VIDEO again.
        StandIns.await(() -> StandIns.menu("UIMode").equals("PLAYBACK"));
        // Thumbnails are stored in THUMBNAIL_DIR under the clip's file name.
        File thumbnail = new File(AppConstants.THUMBNAIL_DIR, files(CycleVideoFragment.listData).get(0).fileName);
        StandIns.await(thumbnail::exists);

        TwinklingRefreshLayout pull = fragment(browser, CycleVideoFragment.class).getView().findViewById(R.id.refresh);
        StandIns.await(() -> !DvrApp.playbackRunning && !DvrApp.recordingRunning); // thumbnails done
        pull.startLoadMore();
        // Idling one second runs the work the pull posts, before the wait for the extra clips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 14 older plus 3 sample loop clips give 17 after the second page: 15 + 2.
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 17);
        assertUnderDates(CycleVideoFragment.listData);

        ViewPager tabs = browser.findViewById(R.id.dvr_viewpager);
        tabs.setCurrentItem(2);
        // Pager page 2 is ExigencyVideoFragment, the event list.
        StandIns.await(() -> files(ExigencyVideoFragment.mediaList).size() == 15 && !DvrApp.playbackRunning);
        RecyclerView events = fragment(browser, ExigencyVideoFragment.class).getView().findViewById(R.id.xrv_media);
        events.scrollBy(0, 100_000); // to the end, where the next page loads by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIns.await(() -> files(ExigencyVideoFragment.mediaList).size() == 16);
        assertUnderDates(ExigencyVideoFragment.mediaList);
        tabs.setCurrentItem(1);
        CapturePhotoFragment photos = fragment(browser, CapturePhotoFragment.class);
        // The photo tab, page 1, is checked through its adapter rather than a static list.
        StandIns.await(() -> photos.fileAdapter.getItemCount() == 5); // 2 dates, 2 photos, footer

        tabs.setCurrentItem(0);
        browser.findViewById(R.id.ll_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((View) browser.findViewById(R.id.dropdown_menu)).findViewWithTag(1).performClick(); // the rear camera's row
        // After the switch, the loop list holds the rear camera's 2 clips, and their names end in
        // R.MP4.
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 2);
        assertTrue(files(CycleVideoFragment.listData).get(0).fileName.endsWith("R.MP4"));
        assertEquals(browser.getString(R.string.xhf_rear_video_rewind_title), ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());

        browser.onBackPressed();
        StandIns.await(500, browser::isFinishing); // a second after the camera's answer
        // After the browser closes, UIMode reads VIDEO again.
        assertEquals("VIDEO", StandIns.menu("UIMode"));
    }

    @Test
    public void galleryListsCameraPhotosAndOpensOne() throws Exception {
        CaptureFileBrowserActivity gallery = openFromDevice(R.id.ll_tv_photo_gallery, CaptureFileBrowserActivity.class);
        RecyclerView grid = listedPhotos(gallery).getView().findViewById(R.id.xrv_media);
        assertEquals("PLAYBACK", StandIns.menu("UIMode"));
        // Position 1 is the first photo after the date header at 0, and the viewer receives
        // image_position 0, so that index counts photos only.
        cell(grid, 1).performClick();
        Intent details = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("image_position", -1));
    }

    @Test
    public void batchVideoDownloadLeavesLocalCopiesTracksAndBadges() throws Exception {
        // Opened directly through the rule, without DeviceActivity.
        DvrFileBrowserActivity browser = open(DvrFileBrowserActivity.class, null);
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 3);
        CycleVideoFragment loop = fragment(browser, CycleVideoFragment.class);
        RecyclerView grid = loop.getView().findViewById(R.id.xrv_media);
        List<FileBrowser> chosen = files(CycleVideoFragment.listData).subList(0, 2);
        // listData includes the date headers, so an item's index there is used as its adapter
        // position.
        int first = CycleVideoFragment.listData.indexOf(chosen.get(0)), second = CycleVideoFragment.listData.indexOf(chosen.get(1));
        // The long click starts selection with the first clip; the plain click then adds the
        // second.
        cell(grid, first).performLongClick();
        cell(grid, second).performClick();
        loop.getView().findViewById(R.id.ib_download).performClick();
        // Waiting also for the dialog to close covers the end of the whole batch, not only the two
        // copies.
        StandIns.await(() -> local(chosen.get(0), "NOMAL").exists() && local(chosen.get(1), "NOMAL").exists() && !loop.downloadDialog.isShowing());
        for (FileBrowser file : chosen) {
            // remuxed by the ffmpeg program: the same clip in a new file
            assertEquals(StandIns.duration(new File(standIns.camera.getSdFolder(), "Normal/F/" + file.fileName)), StandIns.duration(local(file, "NOMAL")), 0.1);
            // Each clip also leaves an NMEA track, named after the clip with .MP4 replaced by
            // .NMEA.
            assertTrue(new File(AppEnvironment.nmeaDirectory, file.fileName.replace(".MP4", ".NMEA")).exists());
        }
        // The batch removes its temp folder under videoDirectory when done.
        assertFalse(new File(AppEnvironment.videoDirectory, "temp").exists());
        List<String> scanned = new ArrayList<>();
        for (Intent i : shadowOf(browser.getApplication()).getBroadcastIntents()) scanned.add(String.valueOf(i.getData()));
        assertTrue(scanned.contains("file://" + local(chosen.get(1), "NOMAL").getPath()));
        // Both downloaded cells show their download badge.
        assertEquals(View.VISIBLE, cell(grid, first).findViewById(R.id.tv_download_status).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, second).findViewById(R.id.tv_download_status).getVisibility());
    }

    @Test
    public void cancelStopsTheDownloadAndLeavesNoPartialFile() throws Exception {
        // A low linkSpeed keeps the transfer running long enough to cancel it midway.
        standIns.camera.linkSpeed = 10_000;
        DvrFileBrowserActivity browser = open(DvrFileBrowserActivity.class, null);
        ((ViewPager) browser.findViewById(R.id.dvr_viewpager)).setCurrentItem(2);
        StandIns.await(() -> files(ExigencyVideoFragment.mediaList).size() == 1);
        ExigencyVideoFragment events = fragment(browser, ExigencyVideoFragment.class);
        RecyclerView grid = events.getView().findViewById(R.id.xrv_media);
        // The single event clip is at adapter position 1, after its date header.
        cell(grid, 1).performLongClick();
        events.getView().findViewById(R.id.ib_download).performClick();
        FileBrowser file = files(ExigencyVideoFragment.mediaList).get(0);
        // An event download is written first under papagoDaDirectory/temp.
        File partial = new File(AppEnvironment.papagoDaDirectory + "/temp", file.fileName);
        // Cancel is pressed only once the download has started and written bytes, so it must clean
        // up a real partial file.
        StandIns.await(() -> events.downloading && partial.length() > 0);
        events.downloadDialog.findViewById(R.id.dialog_xhf_no).performClick();
        StandIns.await(() -> !events.downloader.isRunning());
        // Three seconds let any clean-up posted after the downloader stops run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(partial.exists());
        assertFalse(local(file, "EVENT").exists());
        assertFalse(events.downloadDialog.isShowing());
        // A cancelled clip gets no download badge.
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.tv_download_status).getVisibility());
    }

    @Test
    public void aClipThatWillNotTranscodeIsSkippedAndTheBatchGoesOn() throws Exception {
        // A name with the current time makes each damaged clip the newest of its kind, so it is
        // listed first.
        for (String kind : new String[]{"Normal", "Event"}) { // the newest of each kind, and damaged
            Files.write(new File(standIns.camera.getSdFolder(), kind + "/F/FILE" + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date()) + "F.MP4").toPath(), new byte[]{1, 2, 3});
        }
        DvrFileBrowserActivity browser = open(DvrFileBrowserActivity.class, null);
        // 3 loop samples plus the damaged clip make 4.
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 4);
        CycleVideoFragment loop = fragment(browser, CycleVideoFragment.class);
        List<FileBrowser> clips = files(CycleVideoFragment.listData);
        RecyclerView grid = loop.getView().findViewById(R.id.xrv_media);
        cell(grid, CycleVideoFragment.listData.indexOf(clips.get(0))).performLongClick();
        cell(grid, CycleVideoFragment.listData.indexOf(clips.get(1))).performClick();
        loop.getView().findViewById(R.id.ib_download).performClick();
        // The second clip's copy appearing shows the batch went on past the damaged first one.
        StandIns.await(() -> local(clips.get(1), "NOMAL").exists() && !loop.downloadDialog.isShowing());
        // The clip that failed gets no badge.
        assertEquals(View.GONE, cell(grid, CycleVideoFragment.listData.indexOf(clips.get(0))).findViewById(R.id.tv_download_status).getVisibility());

        ((ViewPager) browser.findViewById(R.id.dvr_viewpager)).setCurrentItem(2);
        // 1 event sample plus the damaged clip make 2.
        StandIns.await(() -> files(ExigencyVideoFragment.mediaList).size() == 2);
        ExigencyVideoFragment events = fragment(browser, ExigencyVideoFragment.class);
        List<FileBrowser> eventClips = files(ExigencyVideoFragment.mediaList);
        grid = events.getView().findViewById(R.id.xrv_media);
        cell(grid, ExigencyVideoFragment.mediaList.indexOf(eventClips.get(0))).performLongClick();
        cell(grid, ExigencyVideoFragment.mediaList.indexOf(eventClips.get(1))).performClick();
        events.getView().findViewById(R.id.ib_download).performClick();
        StandIns.await(() -> local(eventClips.get(1), "EVENT").exists() && !events.downloadDialog.isShowing());
        assertEquals(View.GONE, cell(grid, ExigencyVideoFragment.mediaList.indexOf(eventClips.get(0))).findViewById(R.id.tv_download_status).getVisibility());
    }

    @Test
    public void pagesWhoseViewsTheBrowserRebuildsOpenAgain() {
        DvrFileBrowserActivity browser = open(DvrFileBrowserActivity.class, null);
        FragmentManager pages = browser.getSupportFragmentManager();
        for (Fragment page : new Fragment[]{fragment(browser, CapturePhotoFragment.class), fragment(browser, ExigencyVideoFragment.class)}) {
            pages.beginTransaction().detach(page).commitNow(); // as a pager does with a page out of reach
            pages.beginTransaction().attach(page).commitNow();
            // A non-null view after reattaching shows each page builds its view again.
            assertTrue(page.getView() != null);
        }
    }

    @Test
    public void galleryLoadsTheNextPageAtTheEndOfTheGrid() throws Exception {
        // Copies of one camera photo are added, so 2 + 14 = 16 photos: a first page of 15, then
        // one more.
        File photos = new File(standIns.camera.getSdFolder(), "Picture/F"), sample = photos.listFiles()[0];
        // 3 * 24 * 3600_000 ms is three days, so the copies are older than the sample photos; each
        // further copy is one minute older.
        long t = System.currentTimeMillis() - 3 * 24 * 3600_000L;
        for (int i = 0; i < 14; i++, t -= 60_000) {
            File copy = new File(photos, "IMG" + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date(t)) + "F.JPG");
            Files.copy(sample.toPath(), copy.toPath());
            // The file time matches the time written into the name.
            copy.setLastModified(t);
        }
        CaptureFileBrowserActivity gallery = open(CaptureFileBrowserActivity.class, null);
        // Idling two seconds runs the gallery's delayed start before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.await(() -> fragment(gallery, CapturePhotoFragment.class) != null && photos(fragment(gallery, CapturePhotoFragment.class)) == 15);
        CapturePhotoFragment list = fragment(gallery, CapturePhotoFragment.class);
        ((RecyclerView) list.getView().findViewById(R.id.xrv_media)).scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIns.await(() -> photos(list) == 16);
    }

    @Test
    public void galleryLeftWithinItsFirstTwoSecondsListsThePhotosOnReturn() throws Exception {
        ActivityController<CaptureFileBrowserActivity> gallery = screens.open(CaptureFileBrowserActivity.class, null);
        // listedPhotos then waits for the full list, so loading cut short by the pause must start
        // again on resume.
        gallery.pause().resume(); // the screen turns off and on again
        listedPhotos(gallery.get());
    }

    @Test
    public void leavingTheGalleryStopsItsBatchPhotoDownload() throws Exception {
        // A low linkSpeed keeps the batch running long enough for the pause to interrupt it.
        standIns.camera.linkSpeed = 1_000;
        ActivityController<CaptureFileBrowserActivity> gallery = screens.open(CaptureFileBrowserActivity.class, null);
        CapturePhotoFragment photos = listedPhotos(gallery.get());
        RecyclerView grid = photos.getView().findViewById(R.id.xrv_media);
        // tv_right switches the grid to selecting. The rows are header, photo, header, photo,
        // footer, so cells 1 and 3 are the two photos.
        gallery.get().findViewById(R.id.tv_right).performClick();
        cell(grid, 1).performClick();
        cell(grid, 3).performClick();
        photos.getView().findViewById(R.id.ib_download).performClick();
        File dir = new File(AppEnvironment.photoDownloadDir);
        StandIns.await(() -> dir.list() != null && dir.list().length == 1); // the first photo is on its way
        // Pausing mid-batch must stop the download, close its dialog and leave no file, not even
        // the first photo.
        gallery.pause().resume();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void batchPhotoDownloadLeavesLocalCopiesAndBadges() throws Exception {
        CaptureFileBrowserActivity gallery = open(CaptureFileBrowserActivity.class, null);
        CapturePhotoFragment photos = listedPhotos(gallery);
        RecyclerView grid = photos.getView().findViewById(R.id.xrv_media);
        gallery.findViewById(R.id.tv_right).performClick();
        cell(grid, 1).performClick();
        cell(grid, 3).performClick();
        photos.getView().findViewById(R.id.ib_download).performClick();
        File dir = new File(AppEnvironment.photoDownloadDir);
        // Both photos are in the folder and the progress dialog has closed.
        StandIns.await(() -> dir.list() != null && dir.list().length == 2 && !ShadowDialog.getLatestDialog().isShowing());
        for (String name : dir.list()) {
            // Each copy has the same size as the camera file of the same name.
            assertEquals(new File(standIns.camera.getSdFolder(), "Picture/F/" + name).length(), new File(dir, name).length());
        }
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.tv_download_status).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 3).findViewById(R.id.tv_download_status).getVisibility());
    }

    @Test
    public void deleteRemovesTheFileFromTheCameraTheGridAndTheThumbnails() throws Exception {
        DvrFileBrowserActivity browser = open(DvrFileBrowserActivity.class, null);
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 3);
        FileBrowser file = files(CycleVideoFragment.listData).get(0);
        File thumbnail = new File(AppConstants.THUMBNAIL_DIR, file.fileName);
        StandIns.await(thumbnail::exists);
        CycleVideoFragment loop = fragment(browser, CycleVideoFragment.class);
        // Position 1 is the newest clip, the one whose thumbnail was awaited.
        cell(loop.getView().findViewById(R.id.xrv_media), 1).performLongClick();
        loop.getView().findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        StandIns.await(() -> files(CycleVideoFragment.listData).size() == 2);
        assertFalse(new File(standIns.camera.getSdFolder(), "Normal/F/" + file.fileName).exists());
        // Deleting a clip also removes its thumbnail.
        assertFalse(thumbnail.exists());
        for (FileBrowser left : files(CycleVideoFragment.listData)) assertFalse(left.fileName.equals(file.fileName));
    }

    /** The device screen's button for a file screen, and that screen as it opens. */
    private <T extends Activity> T openFromDevice(int button, Class<T> screen) {
        // DeviceActivity reads a Bundle under bd holding a UserWifi under mUserWifi.
        Bundle bd = new Bundle();
        bd.putParcelable("mUserWifi", new UserWifi("CarDV_TEST", "", ""));
        DeviceActivity device = open(DeviceActivity.class, new Intent().putExtra("bd", bd));
        device.findViewById(button).performClick();
        Intent intent = shadowOf(device).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started intent is checked against the expected screen before that screen is built
        // from it.
        return open(screen, intent);
    }

    /** Closed after the test, which stops the screen's thumbnail and download work. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Only the activity is returned; the controller stays with screens, which closes it after
        // the test.
        return screens.open(screen, intent).get();
    }

    /** The gallery's photo list, once it shows the camera's photos (2 dates, 2 photos, footer). */
    private static CapturePhotoFragment listedPhotos(CaptureFileBrowserActivity gallery) throws Exception {
        // Two seconds run the gallery's delayed start before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 5 items means header, photo, header, photo, footer, the camera's two photos on two
        // dates.
        StandIns.await(() -> fragment(gallery, CapturePhotoFragment.class) != null && fragment(gallery, CapturePhotoFragment.class).fileAdapter.getItemCount() == 5);
        return fragment(gallery, CapturePhotoFragment.class);
    }

    /** How many photos the list shows. */
    private static int photos(CapturePhotoFragment list) {
        int photos = 0;
        for (int i = 0; i < list.fileAdapter.getItemCount(); i++) {
            // Only TYPE_IMAGE rows count, which skips date headers and the footer.
            if (list.fileAdapter.getItemViewType(i) == DvrMediaAdapter.TYPE_IMAGE) photos++;
        }
        return photos;
    }

    private void addOldClips(String kind, int count) throws Exception {
        // Starting three days back and stepping one minute per clip gives each clip a distinct
        // name, older than the samples.
        long t = System.currentTimeMillis() - 3 * 24 * 3600_000L;
        for (int i = 0; i < count; i++, t -= 60_000) {
            File clip = new File(standIns.camera.getSdFolder(), kind + "/F/FILE" + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date(t)) + "F.MP4");
            CameraStandIn.writeVideo(clip, t, 1);
        }
    }

    private static File local(FileBrowser file, String kind) {
        // NOMAL selects videoDirectory; any other kind selects papagoDaDirectory.
        String dir = kind.equals("NOMAL") ? AppEnvironment.videoDirectory : AppEnvironment.papagoDaDirectory;
        // The kind is put between the base name and .mp4; for example A.MP4 with EVENT gives
        // AEVENT.mp4.
        return new File(dir, file.fileName.substring(0, file.fileName.lastIndexOf('.')) + kind + ".mp4");
    }

    /** The grid cell at an adapter position, after the pending layout. */
    private static View cell(RecyclerView grid, int position) {
        // 100 ms of idling lets the pending layout bind the cell before its holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<FileBrowser> files(List<MediaItem> items) {
        List<FileBrowser> files = new ArrayList<>();
        // A null list gives an empty result, and DateItem headers are left out.
        if (items != null) for (MediaItem item : items) if (item instanceof FileBrowser) files.add((FileBrowser) item);
        return files;
    }

    /** Every file follows the header of its own day, and no day has two headers. */
    private static void assertUnderDates(List<MediaItem> items) {
        List<String> dates = new ArrayList<>();
        for (MediaItem item : items) {
            if (item instanceof DateItem) {
                assertFalse(dates.contains(((DateItem) item).date));
                dates.add(((DateItem) item).date);
            } else {
                // The first 10 characters of createTime are the file's day, which must equal the
                // latest header; a file before any header makes dates.get(-1) throw and fails the
                // check.
                assertEquals(dates.get(dates.size() - 1), ((FileBrowser) item).createTime.substring(0, 10));
            }
        }
    }
}
