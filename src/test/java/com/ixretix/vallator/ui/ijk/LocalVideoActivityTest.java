/*
 * Tests LocalVideoActivity, which plays a local file handed over as a FileBrowser extra. An NMEA
 * file with the same base name is drawn as one polyline on the map. The cut action sends the video
 * to VideoHandleActivity, whose trimmed output is shared. A separate test opens the Google map
 * demo screen. open() builds the intent with the file path and the "localVideoFile" flag, then
 * idles for 300 ms. All media lives in a TemporaryFolder, and the cut test registers a share
 * target and storage permissions before opening the player.
 */
package com.ixretix.vallator.ui.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.frank.ffmpeg.VideoHandleActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.activity.GoogleMapTest;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandIns;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {
    @Rule
    public Screens screens = new Screens();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The application context builds the intents and supplies the package-manager and permission
     * shadows used by the cut test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LocalVideoActivity open(File video) {
        FileBrowser file = new FileBrowser();
        file.filePath = video.getPath();
        // "localMediaFile" carries a FileBrowser with only filePath set; "localVideoFile" is
        // passed as the string "1".
        Intent intent = new Intent(app, LocalVideoActivity.class).putExtra("localMediaFile", file).putExtra("localVideoFile", "1");
        LocalVideoActivity activity = screens.open(LocalVideoActivity.class, intent).get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void theNmeaFileBesideTheVideoGivesTheTrackOnTheMap() throws Exception {
        // The track file is found by sharing the video's base name, with .NMEA in place of .MOV.
        File video = tmp.newFile("20240501_101500_F.MOV");
        // two fixes in Shanghai, one in the southern/western hemispheres, one without a fix, a GGA
        Files.write(new File(tmp.getRoot(), "20240501_101500_F.NMEA").toPath(), (
                "$GPRMC,101500.00,A,3113.8240,N,12128.4220,E,12.5,90.0,010524,,,A*6C\n"
                        + "$GPGGA,101500.00,3113.8240,N,12128.4220,E,1,08,0.9,10.0,M,0.0,M,,*47\n"
                        + "$GPRMC,101501.00,V,,,,,,,010524,,,N*70\n"
                        + "$GNRMC,101502.00,A,3113.8300,N,12128.4400,E,12.5,90.0,010524,,,A*6C\n"
                        + "$GPRMC,101503.00,A,3352.0000,S,15112.0000,W,0.0,0.0,010524,,,A*6C\n").getBytes(StandardCharsets.US_ASCII));
        LocalVideoActivity activity = open(video);
        StandardGSYVideoPlayer player = activity.findViewById(R.id.video_view);
        // The track is checked only once the player reports CURRENT_STATE_PLAYING.
        StandIns.await(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        MapView map = activity.findViewById(R.id.bmapView);
        // There is exactly one overlay, the track. Of the five sentences, the GGA and the void
        // (status V) RMC give no point, which leaves 3 points: the GPRMC fix, the GNRMC fix and
        // the southern/western fix.
        assertEquals(1, map.getMap().getOverlays().size());
        List<LatLng> points = ((PolylineOptions) map.getMap().getOverlays().get(0).getOptions()).getPoints();
        assertEquals(3, points.size());
        // ddmm.mmmm read as degrees, shifted by a few hundred metres into the map's coordinates
        assertEquals(31.2304, points.get(0).latitude, 0.01);
        assertEquals(121.4737, points.get(0).longitude, 0.015);
        // S and W turn the values negative: 3352.0000 gives 33 + 52/60 = 33.8667, and 15112.0000
        // gives 151 + 12/60 = 151.2.
        assertEquals(-33.8667, points.get(2).latitude, 0.01);
        assertEquals(-151.2, points.get(2).longitude, 0.01);
    }

    @Test
    public void cutTrimsTheChosenRangeAndSharesTheResult() throws Exception {
        File video = new File(tmp.getRoot(), "clip.MOV");
        // Writes an 8-second clip. The duration of 8000 ms is registered separately, because the
        // shadow retriever reports only metadata that was added for that path.
        CameraStandIn.writeVideo(video, System.currentTimeMillis(), 8);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ComponentName shareApp = new ComponentName("com.example.share", "com.example.share.Send");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("video/*");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shareApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareApp, sends);
        // Both storage permissions are granted before the player opens, ahead of the cut and share
        // steps that write into external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalVideoActivity player = open(video);

        // tv_right is clicked before tv_cut, and the test needs both clicks to reach the cut
        // action.
        player.findViewById(R.id.tv_right).performClick();
        player.findViewById(R.id.tv_cut).performClick();
        // Cut starts VideoHandleActivity for a result; the test opens the trimmer with that
        // recorded intent.
        Intent cut = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(VideoHandleActivity.class.getName(), cut.getComponent().getClassName());
        VideoHandleActivity trimmer = screens.open(VideoHandleActivity.class, cut).get();
        ((SeekBar) view(trimmer, "start", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)).setProgress(1500);
        ((SeekBar) view(trimmer, "end", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)).setProgress(4250);
        // The seek bars above set start to 1500 and end to 4250, giving the 2.75 s range checked
        // at the end. The Trim control is found by its text inside trimmer_view.
        view(trimmer, "Trim", View.FIND_VIEWS_WITH_TEXT).performClick();

        // The trimmer finishes itself once the cut is done, and only then is its share intent
        // read.
        StandIns.await(trimmer::isFinishing);
        Intent send = Screens.shared(trimmer);
        assertEquals("video/*", send.getType());
        // The trimmer shares through its own provider authority, which differs from the one the
        // playback activity uses.
        assertEquals("com.ixretix.vallator.n3.fileprovider", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());
        // The output goes to shareVideo under external storage, and it must be the only file
        // there.
        File[] shared = new File(Environment.getExternalStorageDirectory(), "shareVideo").listFiles();
        assertEquals(1, shared.length);
        // the chosen 2.75 s, within one of the clip's key frames (1.2 s apart)
        assertEquals(2.75, StandIns.duration(shared[0]), 1.2);
    }

    @Test
    public void googleMapDemoOpensWithItsMapFragment() {
        GoogleMapTest demo = screens.open(GoogleMapTest.class, null).get();
        // The demo screen must hold a SupportMapFragment under R.id.map once it has opened.
        assertTrue(demo.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    /**
     * Searches only inside trimmer_view, by content description or by text depending on the flags,
     * and returns the first match. If nothing matches, found.get(0) throws, which fails the test.
     */
    private static View view(android.app.Activity activity, String label, int flags) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.trimmer_view).findViewsWithText(found, label, flags);
        return found.get(0);
    }
}
