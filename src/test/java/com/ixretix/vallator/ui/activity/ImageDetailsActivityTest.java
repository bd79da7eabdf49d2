/*
 * Checks the full-screen photo viewer ImageDetailsActivity as reached from two browsers:
 * DvrFileBrowserActivity for photos on standIns.camera, and LocalFileBrowserActivity for photos in
 * AppEnvironment.localMediaDirectory. The open helpers select a browser page, wait for its grid,
 * tap the cell at adapter position 1 and build the viewer from the intent the browser started. The
 * tests then page, share and delete through the viewer's buttons. They check the title, the
 * FileProvider URI returned by Screens.shared, the download folder and the list held by
 * CapturePhotoFragment.getSharedFileList.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.device.CapturePhotoFragment;
import com.ixretix.vallator.ui.device.DvrFileBrowserActivity;
import com.ixretix.vallator.ui.device.LocalFileBrowserActivity;
import com.ixretix.vallator.ui.device.LocalPhotoFragment;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {
    /**
     * Provides standIns.camera, whose SD folder supplies the camera photos that the tests compare
     * against.
     */
    @Rule
    public StandIns standIns = new StandIns();
    @Rule
    public Screens screens = new Screens();

    /** Shows a browser's page, taps its first photo and opens the viewer it asks for. */
    ImageDetailsActivity open(FragmentActivity browser, int page, Class<? extends Fragment> tab) throws Exception {
        // Delegates with cameraBusy false, so the tap opens the viewer without delay.
        return open(browser, page, tab, false);
    }

    /** As open; with the camera busy, the grid opens the viewer 3 s after the tap. */
    ImageDetailsActivity open(FragmentActivity browser, int page, Class<? extends Fragment> tab, boolean cameraBusy) throws Exception {
        ((ViewPager) browser.findViewById(R.id.dvr_viewpager)).setCurrentItem(page);
        // Position 0 of the grid is a date header and position 1 the first photo, so the helper
        // waits until that row is bound; list is null until the pager has created the fragment.
        StandIns.await(() -> {
            Fragment list = Screens.fragment(browser, tab);
            RecyclerView grid = list == null ? null : list.getView().findViewById(R.id.xrv_media);
            return grid != null && grid.findViewHolderForAdapterPosition(1) != null;
        });
        // DvrApp.commandBusy is true only across the click, so the grid sees a busy camera at tap
        // time and defers the start; it is reset straight away so that later steps see an idle
        // camera.
        DvrApp.commandBusy = cameraBusy;
        ((RecyclerView) Screens.fragment(browser, tab).getView().findViewById(R.id.xrv_media)).findViewHolderForAdapterPosition(1).itemView.performClick();
        DvrApp.commandBusy = false;
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        StandIns.await(500, () -> shadowOf(browser).peekNextStartedActivity() != null);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        ImageDetailsActivity viewer = screens.open(ImageDetailsActivity.class, intent).get();
        // Idling 500 ms runs the viewer's posted setup, such as its title and first page, before
        // the caller inspects it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return viewer;
    }

    /** A 2:1 picture in the phone's photo folder. */
    static File localPhoto() throws Exception {
        // A 40 by 20 image gives the 2:1 ratio that aCameraPhotoSharesAtOnceAndDeletes checks
        // after decoding.
        File photo = new File(AppEnvironment.localMediaDirectory, "IMG240501-101700F.jpg");
        // The folder may not exist yet in a fresh test, and ImageIO.write needs it.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    @Test
    public void aCameraPhotoPagesAndIsDownloadedToShare() throws Exception {
        DvrFileBrowserActivity browser = screens.open(DvrFileBrowserActivity.class, null).get();
        // Browser page 1 is the photo tab, CapturePhotoFragment.
        ImageDetailsActivity viewer = open(browser, 1, CapturePhotoFragment.class);
        TextView title = viewer.findViewById(R.id.tv_title);
        // The title reads position/total: the camera holds two photos, and the tapped one is the
        // first, so it reads 1/2.
        assertEquals("1/2", title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());

        viewer.findViewById(R.id.ib_share).performClick();
        // Screens.shared returns the share intent; its stream extra carries the URI.
        Uri uri = Screens.shared(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixretix.vallator.fileprovider", uri.getAuthority());
        // the second photo, fetched from the camera under a new IMG<digits> name
        File[] downloaded = new File(AppEnvironment.photoDownloadDir).listFiles();
        assertEquals(1, downloaded.length);
        assertTrue(uri.getPath().endsWith(downloaded[0].getName()));
        File[] onCamera = new File(standIns.camera.getSdFolder(), "Picture/F").listFiles();
        // The older of the two camera files (the smaller lastModified) is the photo on page 2, so
        // its size must equal the size of the downloaded copy.
        File second = onCamera[0].lastModified() < onCamera[1].lastModified() ? onCamera[0] : onCamera[1];
        assertEquals(second.length(), downloaded[0].length());
    }

    @Test
    public void aCameraPhotoOpenedLateForABusyCameraIsStillDownloadedToShare() throws Exception {
        DvrFileBrowserActivity browser = screens.open(DvrFileBrowserActivity.class, null).get();
        // With the camera busy, the viewer starts late, but sharing must still fetch the photo.
        ImageDetailsActivity viewer = open(browser, 1, CapturePhotoFragment.class, true);
        viewer.findViewById(R.id.ib_share).performClick();
        Screens.shared(viewer);
        // Exactly one file in photoDownloadDir shows that the shown photo was fetched once for the
        // share.
        assertEquals(1, new File(AppEnvironment.photoDownloadDir).list().length);
    }

    @Test
    public void aCameraPhotoDeletedBeforeTheUserPagesOnIsTheOneRemoved() throws Exception {
        DvrFileBrowserActivity browser = screens.open(DvrFileBrowserActivity.class, null).get();
        ImageDetailsActivity viewer = open(browser, 1, CapturePhotoFragment.class);
        // The shared list is held before the delete, so the check reads the same list object the
        // viewer removes from.
        List<FileBrowser> photos = CapturePhotoFragment.getSharedFileList();
        FileBrowser second = photos.get(1);
        viewer.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        StandIns.await(() -> photos.size() == 1);
        // The former second photo, now the only entry, shows that the first one was removed.
        assertSame(second, photos.get(0));
    }

    @Test
    public void aPhotoGoneFromThePhoneStillLetsTheViewerShow() throws Exception {
        File photo = localPhoto();
        LocalFileBrowserActivity browser = screens.open(LocalFileBrowserActivity.class, null).get();
        ((ViewPager) browser.findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        // The photo is deleted only once the local photo tab exists, so the viewer is opened for a
        // file that is no longer on disk.
        StandIns.await(() -> Screens.fragment(browser, LocalPhotoFragment.class) != null);
        photo.delete();
        ImageDetailsActivity viewer = open(browser, 1, LocalPhotoFragment.class);
        // mActivityTransitionState is a private field of android.app.Activity; its
        // mIsEnterPostponed turning false shows the viewer released its postponed enter transition
        // although the file is gone.
        Object transition = ReflectionHelpers.getField(viewer, "mActivityTransitionState");
        StandIns.await(() -> !(Boolean) ReflectionHelpers.getField(transition, "mIsEnterPostponed"));
    }

    @Test
    public void aLocalPhotoSharesAtOnceAndDeletes() throws Exception {
        File photo = localPhoto();
        LocalFileBrowserActivity browser = screens.open(LocalFileBrowserActivity.class, null).get();
        ImageDetailsActivity viewer = open(browser, 1, LocalPhotoFragment.class);
        // the viewer holds the decoded 2:1 picture, fitted to the page
        ImageView page = ((ViewPager) viewer.findViewById(R.id.view_pager)).findViewWithTag(0);
        StandIns.await(() -> page.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // The 40 by 20 source keeps its 2:1 ratio after scaling: the width is twice the height.
        assertEquals(shown.getHeight() * 2, shown.getWidth());
        viewer.findViewById(R.id.ib_share).performClick();
        Uri uri = Screens.shared(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixretix.vallator.fileprovider", uri.getAuthority());
        // A local photo is shared straight from the Photo folder under its own name, with no
        // download step.
        assertTrue(uri.getPath().endsWith("/Photo/" + photo.getName()));

        viewer.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        // Confirming the delete of the only photo closes the viewer, and the file is gone from the
        // phone.
        StandIns.await(viewer::isFinishing);
        assertFalse(photo.exists());
    }
}
