/*
 * A Robolectric test walks DeviceLanscapeActivity through its whole life against the camera served
 * by the StandIns rule. It plays the RTSP URL taken from its intent in an IjkPlayerView, swaps to
 * a new player when the camera pushes reverse gear, and returns the camera in view when closed. It
 * releases the player on stop and ignores camera pushes once destroyed. UdpService, which the
 * screen asks for, is built and started by hand, because Robolectric only records the request; it
 * is destroyed at the end.
 */
package com.ixretix.vallator.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.IjkPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandIns;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DeviceLanscapeActivityTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void playsTheStreamSwitchesToTheRearCameraOnReverseGearAndReleasesWhenClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "rtsp://127.0.0.1:" + standIns.camera.getPort() + "/liveRTSP/av1";
        // camera_id 0 opens the front stream.
        Intent intent = new Intent(app, DeviceLanscapeActivity.class).putExtra("rtsp_url", url).putExtra("camera_id", 0);
        ActivityController<DeviceLanscapeActivity> screen = Robolectric.buildActivity(DeviceLanscapeActivity.class, intent).setup();
        // Lets the screen's posted player setup run before the view's player is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        IjkPlayerView view = screen.get().findViewById(R.id.surface_view_landscape);
        IjkMediaPlayer front = view.getIjkMediaPlayer();
        assertEquals(url, front.getDataSource());
        StandIns.await(front::isPlaying);
        assertEquals(UdpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Without this running service the camera's reverse-gear push would have nothing to
        // receive it.
        ServiceController<UdpService> udp = Robolectric.buildService(UdpService.class).create().startCommand(0, 1);

        standIns.camera.reverseGear(true);
        // A switch means a different player object that is playing, not the front one restarted.
        StandIns.await(() -> view.getIjkMediaPlayer() != front && view.getIjkMediaPlayer().isPlaying());
        assertFalse(front.isPlaying());
        IjkMediaPlayer rear = view.getIjkMediaPlayer();
        assertNotSame(front, rear);

        // The back control hands the camera in view back as it closes the screen.
        screen.get().findViewById(R.id.fanhui).performClick();
        // -1 makes a missing extra fail; 1 is reported because the rear camera was in view.
        assertEquals(1, shadowOf(screen.get()).getResultIntent().getIntExtra("back_camera_id", -1));
        screen.pause().stop();
        assertFalse(rear.isPlaying());
        assertNull(view.getIjkMediaPlayer());
        screen.destroy();

        // Once destroyed, the screen no longer follows the camera's pushes.
        standIns.camera.reverseGear(false);
        // Waits up to two seconds of real time for a player to appear after the push; the
        // assertion then expects none did.
        long end = System.currentTimeMillis() + 2000;
        StandIns.await(() -> view.getIjkMediaPlayer() != null || System.currentTimeMillis() > end);
        assertNull(view.getIjkMediaPlayer());
        udp.destroy();
    }
}
