package com.ixretix.vallator.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.activity.AboutActivity;
import com.ixretix.vallator.ui.activity.ConnectActivity;
import com.ixretix.vallator.ui.activity.SharePicActivity;
import com.ixretix.vallator.ui.widget.EmptyControlVideo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.StandIns;

/**
 * The device screen's jobs against the stand-in camera: J5 open, J6 preview, J7 keep-alive,
 * J8 record, J9 photo and share, J10 lock, J11 channel switch, J12 full screen, J45 video shot.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    @Rule
    public StandIns standIns = new StandIns();
    @Rule
    public Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by startRequestedServices and emptied of meaning by tearDown; an IntentService
     * run is not kept here because it finishes inside handleIntent.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Set by openPreview; stays null in tests that never call it, such as j5 and the rotation
     * test.
     */
    private ActivityController<DeviceActivity> controller;
    private DeviceActivity activity;

    @After
    public void tearDown() {
        // Destroying the running HeartService and UdpService ends their camera traffic before the
        // StandIns rule tears the camera down.
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    @Test
    public void j5_joiningTheCameraWifiSavesItAndOpensTheDeviceScreen() throws Exception {
        // Starts the connect screen with no saved camera address, so the join path under test is
        // the one taken.
        AppState.setCameraAddress(app, null);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The SSID is set on the connection info and then handed back to the shadow manager, so
        // the connect screen reads "CarDV_J5" as the joined network.
        shadowOf(info).setSSID("CarDV_J5");
        shadowOf(wifi).setConnectionInfo(info);
        ActivityController<ConnectActivity> connect = screens.open(ConnectActivity.class, null);
        app.sendBroadcast(wifiConnected());
        // Gives the connect screen 700 ms of main-looper time to react to the broadcast before its
        // started activity is read.
        run(700);
        Intent started = shadowOf(connect.get()).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), started.getComponent().getClassName());
        // The device screen expects a bundle under "bd" holding a UserWifi under "mUserWifi";
        // openPreview builds the same shape by hand.
        UserWifi opened = started.getBundleExtra("bd").getParcelable("mUserWifi");
        assertEquals("CarDV_J5", opened.getWifiName());
        // Exactly one row, so joining saves the network once rather than adding a duplicate.
        assertEquals(1, ConnectActivity.room.getUserWifiDao().findByWifiName("CarDV_J5").size());
    }

    @Test
    public void j6_livePreviewPlaysTheCameraStreamAndStartsRecording() throws Exception {
        // Recording is stopped first, so the later cameraRecording check can only pass if the
        // preview itself started recording; get blocks until the camera replies.
        StandIns.Reply stop = new StandIns.Reply();
        CameraApi.getInstance().stopRecord(app, stop);
        stop.get();
        openPreview();
        assertEquals("rtsp://127.0.0.1:" + standIns.camera.getPort() + "/liveRTSP/v3", activity.mMediaUrl);
        assertTrue(player().getGSYVideoManager().isPlaying());
        assertEquals("SIM-DVR", DvrApp.deviceType);
        assertNotNull(DvrApp.heartbeatIntent);
        // The screen sets the camera's clock asynchronously. Only the date prefix, written with
        // '$' separators, is compared so the seconds cannot make the test flaky.
        until(() -> standIns.camera.getCameraTime() != null);
        assertTrue(standIns.camera.getCameraTime().startsWith(new SimpleDateFormat("yyyy$MM$dd", Locale.US).format(new Date())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_lock).getVisibility());
        // Recording starts after playback, so the recording indicator is polled rather than read
        // at once.
        until(() -> activity.findViewById(R.id.iv_vcr).getVisibility() == View.VISIBLE);
        assertTrue(cameraRecording());
    }

    @Test
    public void j7_heartbeatRunsAndLeavingTheAppStopsTheServices() throws Exception {
        openPreview();
        until(() -> standIns.camera.getLastHeartbeat() > 0);
        shadowOf(app).clearStartedServices();
        controller.pause().stop();
        List<String> stopped = new ArrayList<>();
        Intent intent;
        // Drains every stop request recorded while the screen paused and stopped, whatever their
        // order.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopped.add(intent.getComponent().getClassName());
        }
        assertTrue(stopped.contains(HeartService.class.getName()));
        assertTrue(stopped.contains(UdpService.class.getName()));
        assertNull(DvrApp.heartbeatIntent);
        controller.destroy();
    }

    @Test
    public void j7_turningAScreenIsNotLeavingTheApp() {
        // Rotating an unrelated screen recreates it. No service may be stopped by that, unlike the
        // pause and stop of the device screen above.
        ActivityController<AboutActivity> about = screens.open(AboutActivity.class, null);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        about.configurationChange(landscape);
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void j8_recordButtonStopsAndRestartsRecording() throws Exception {
        openPreview();
        run(3000); // past the preview's own start of recording, which would race the taps
        until(() -> activity.findViewById(R.id.iv_vcr).getVisibility() == View.VISIBLE);
        // Each tap flips recording; the indicator is awaited before the camera's status is read,
        // because the request is sent asynchronously.
        click(R.id.dvr_rec_ibt);
        until(() -> activity.findViewById(R.id.iv_vcr).getVisibility() == View.GONE);
        assertFalse(cameraRecording());
        click(R.id.dvr_rec_ibt);
        until(() -> activity.findViewById(R.id.iv_vcr).getVisibility() == View.VISIBLE);
        assertTrue(cameraRecording());
    }

    @Test
    public void j9_photoSavesOnTheCameraAndTheSnapshotIsShared() throws Exception {
        openPreview();
        File pictures = new File(standIns.camera.getSdFolder(), "Picture/F");
        // Counted before the tap so the check is one new file whatever the folder already held.
        int before = pictures.list().length;
        click(R.id.device_catch_iv);
        until(() -> activity.findViewById(R.id.ivSnap).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, pictures.list().length);
        click(R.id.ivSnap);
        // The snapshot thumbnail starts SharePicActivity, which is then opened with that same
        // intent; its share intent must carry a content Uri from the app's file provider.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePicActivity.class.getName(), share.getComponent().getClassName());
        SharePicActivity sharePic = screens.open(SharePicActivity.class, share).get();
        sharePic.findViewById(R.id.mShareBtn).performClick();
        Uri stream = Screens.shared(sharePic).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixretix.vallator.fileprovider", stream.getAuthority());
    }

    @Test
    public void j10_lockCopiesTheCurrentVideoToTheEventFolder() throws Exception {
        openPreview();
        File events = new File(standIns.camera.getSdFolder(), "Event/R");
        // The event folder does not exist until the first lock, so one file afterwards means
        // exactly one copy.
        assertFalse(events.exists());
        click(R.id.img_lock);
        until(() -> app.getString(R.string.xhf_video_lock_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, events.list().length);
    }

    @Test
    public void j11_switchShowsTheRearCameraAndTheFrontComesBackOnAPush() throws Exception {
        openPreview();
        click(R.id.weimi_dvr_switch);
        // currentState is static on DeviceActivity: 2 after switching to the rear camera, 0 once
        // the camera's reverse-gear-off push brings the front back.
        until(() -> DeviceActivity.currentState == 2);
        assertEquals("REAR", StandIns.menu("PreViewMode"));
        until(() -> player().getGSYVideoManager().isPlaying());
        standIns.camera.reverseGear(false);
        until(() -> DeviceActivity.currentState == 0);
        assertEquals("FRONT", StandIns.menu("PreViewMode"));
    }

    @Test
    public void j12_fullScreenTogglesTheLandscapePreview() throws Exception {
        openPreview();
        // The full-screen toggle is synchronous apart from click's looper idle, so the orientation
        // request and visibility are read straight away.
        click(R.id.vertical_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.mConstraintLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_back).getVisibility());
        click(R.id.img_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mConstraintLayout).getVisibility());
    }

    @Test
    public void j45_longPressOnPhotoRequestsAVideoShot() throws Exception {
        // Every media source reports a 300 ms length with no preparation delay, so any clip the
        // screen plays back finishes quickly.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        openPreview();
        activity.findViewById(R.id.device_catch_iv).performLongClick();
        until(() -> activity.mCatchLoading.isShowing());
        // 23 seconds of main-looper time; the loading dialog the long press showed must have
        // closed within it.
        run(23_000);
        assertFalse(activity.mCatchLoading.isShowing());
    }

    @Test
    public void noSdCardOrNoRearCameraIsRefusedWithAToast() throws Exception {
        openPreview();
        // With SD info off, a record tap is refused with the literal toast text and the recording
        // the preview started keeps going.
        setCameraMenu("SDInfo", "OFF");
        click(R.id.dvr_rec_ibt);
        until(() -> "无SD卡".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cameraRecording());
        // With the rear camera unplugged, the switch is refused and currentState stays 0.
        standIns.camera.plugRear(false);
        click(R.id.weimi_dvr_switch);
        until(() -> app.getString(R.string.n3_no_rear_camera).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DeviceActivity.currentState);
    }

    @Test
    public void firmwareFlagsTurnOffCaptureLockAndHeartbeat() throws Exception {
        // Set before openPreview because the screen reads the firmware value from the menu only
        // while opening; the flags after '$' are expected to hide capture and lock and skip the
        // heartbeat.
        setCameraMenu("FWversion", "SIM_V1.0.0$000000000000000000001");
        openPreview();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tv_photo_gallery).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_lock).getVisibility());
        assertNull(DvrApp.heartbeatIntent);
        click(R.id.device_catch_iv);
        assertEquals(app.getString(R.string.xhf_not_support_capture), ShadowToast.getTextOfLatestToast());
    }

    private void setCameraMenu(String key, String value) throws Exception {
        // Sends a set request to the camera's Config.cgi; the value is URL-encoded because
        // firmware strings carry '$', which becomes %24.
        String reply = AppState.fetchContent(new URL("http://127.0.0.1:" + standIns.camera.getPort()
                + "/cgi-bin/Config.cgi?action=set&property=Camera.Menu." + key + "&value=" + URLEncoder.encode(value, "UTF-8")));
        assertTrue(reply.contains("OK"));
    }

    /** The device screen of a saved camera, once the phone is on the camera's Wi-Fi and the preview plays. */
    private void openPreview() throws Exception {
        Bundle bd = new Bundle();
        bd.putParcelable("mUserWifi", new UserWifi("CarDV_TEST", "", ""));
        // Mirrors what ConnectActivity sends, as j5 checks.
        controller = screens.open(DeviceActivity.class, new Intent(app, DeviceActivity.class).putExtra("bd", bd));
        activity = controller.get();
        // The Wi-Fi broadcast is what lets the screen start its connection work and the player.
        app.sendBroadcast(wifiConnected());
        until(() -> {
            // Started on every poll because the screen requests services at different points while
            // it connects, and Robolectric would otherwise leave them unstarted.
            startRequestedServices();
            return player().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
        });
    }

    /** Runs the services the screen started (Robolectric only records startService). */
    private void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(DvrInitService.class.getName())) {
                // DvrInitService runs its work once, synchronously, inside handleIntent.
                Robolectric.buildIntentService(DvrInitService.class, intent).create().handleIntent();
            } else if (name.equals(HeartService.class.getName())) {
                // startCommand(0, 1) delivers the intent with no flags and start id 1; the
                // controller is kept so tearDown can destroy it.
                services.add(Robolectric.buildService(HeartService.class, intent).create().startCommand(0, 1));
            } else if (name.equals(UdpService.class.getName())) {
                services.add(Robolectric.buildService(UdpService.class, intent).create().startCommand(0, 1));
            }
        }
    }

    private static Intent wifiConnected() {
        // A connected, available Wi-Fi NetworkInfo with subtype 0, sent as the extra of a
        // network-state-changed broadcast.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    private EmptyControlVideo player() {
        return activity.findViewById(R.id.emptyControlVideo);
    }

    /** A tap after the screen's fast-click gates (500 ms, 1 s for the switch) have passed. */
    private void click(int id) throws Exception {
        // After the tap, 600 ms of looper time lets work the click posted run before the caller
        // checks anything.
        Thread.sleep(id == R.id.weimi_dvr_switch ? 1100 : 510);
        activity.findViewById(id).performClick();
        run(600);
    }

    private static boolean cameraRecording() throws Exception {
        // Reads the status from the camera itself rather than from the screen's indicator.
        return StandIns.recordStatus().equals("Recording");
    }

    private static void run(long millis) {
        // Advances the paused main looper's clock and runs whatever falls due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app (with its polls) and the stand-ins run until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        StandIns.await(100, condition);
    }
}
