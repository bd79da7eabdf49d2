/*
 * Robolectric tests drive DvrSettingActivity against the camera the StandIns rule serves. open
 * fetches the camera's menu through CameraApi, and can patch one substring in it to mimic other
 * firmware. It passes the menu as the MENU_INFO_KEY extra, then waits until the screen's own
 * request has put the camera in SETTING mode with recording on Standby. Pickers are opened from
 * the started-for-result intent, a tagged option is tapped, and the result is fed back to the
 * settings screen by hand, since Robolectric does not deliver it. Checks read both the screen's
 * text and the camera's menu through StandIns.menu.
 */
package com.ixretix.vallator.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.activity.SettingSelectActivity;
import com.ixretix.vallator.ui.widget.UpgradeTipDialog;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DvrSettingActivityTest {
    @Rule
    public StandIns standIns = new StandIns();
    @Rule
    public Screens screens = new Screens();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CameraApi api = CameraApi.getInstance();

    /** Opens the settings screen as DeviceActivity does, with the camera's menu, once the camera has stopped recording. */
    private DvrSettingActivity open() throws Exception {
        return open("", "");
    }

    /** As open(), with text replaced by replacement in the camera's menu. */
    private DvrSettingActivity open(String text, String replacement) throws Exception {
        StandIns.Reply menu = new StandIns.Reply();
        api.getRecorderMenu(context, menu);
        // get blocks until the camera's menu reply arrives; only the first occurrence pattern of
        // text matters to the callers, which pick unique substrings.
        Intent intent = new Intent(context, DvrSettingActivity.class).putExtra(AppConstants.IntentKeys.MENU_INFO_KEY, menu.get().replace(text, replacement));
        DvrSettingActivity settings = screens.open(DvrSettingActivity.class, intent).get();
        // the screen's own request to enter setting mode, which stops recording, has reached the camera
        StandIns.await(() -> StandIns.menu("UIMode").equals("SETTING") && StandIns.recordStatus().equals("Standby"));
        return settings;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row (the screen drops taps within 500 ms of the last one) and waits for the screen it opens. */
    private static Intent tapAndAwaitScreen(Activity activity, int row) throws Exception {
        // Sleeps past the 500 ms tap gate so this tap is not dropped.
        Thread.sleep(510);
        activity.findViewById(row).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The picker may open only after asynchronous camera work, such as stopping a recording,
        // so its start is polled for.
        StandIns.await(() -> shadow.peekNextStartedActivityForResult() != null);
        // Consuming the intent leaves the queue empty for the next tap's wait.
        return shadow.getNextStartedActivityForResult().intent;
    }

    /** Picks the option tagged value in the picker opened by row, goes back, and hands the result to the settings screen. */
    private <T extends Activity> void pick(DvrSettingActivity settings, int row, Class<T> picker, String value) throws Exception {
        Intent intent = tapAndAwaitScreen(settings, row);
        T select = screens.open(picker, intent).get();
        RadioGroup group = select.findViewById(R.id.mRadioGroup);
        // Options are tagged with the camera's own values, such as "3MIN", so a value picks its
        // button directly.
        group.findViewWithTag(value).performClick();
        select.onBackPressed();
        StandIns.await(select::isFinishing);
        // Once the picker finishes, its result code and intent are handed to the settings screen
        // with the request intent that opened it.
        shadowOf(settings).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static void tapDialogButton(int id) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here when the latest dialog has already closed, instead of tapping a hidden
        // dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void pickersReachTheCameraAndReadBack() throws Exception {
        DvrSettingActivity settings = open();
        // Rows that only show the camera's values (J28).
        assertEquals("1920x1080 30fps", text(settings, R.id.video_resolution_tv));
        assertEquals(settings.getString(R.string.xhf_off), text(settings, R.id.park_guard_tv));
        assertEquals(settings.getString(R.string.glm_08_add), text(settings, R.id.dvr_speed_time_zone_tv));

        pick(settings, R.id.dvr_video_record_time_parent, SettingSelectActivity.class, "3MIN");
        assertEquals("3MIN", StandIns.menu("VideoClipTime"));
        // The row shows the label videoLengthMap gives for the camera value, not the value itself.
        assertEquals(settings.videoLengthMap.getMap().get("3MIN"), text(settings, R.id.video_record_time_tv));

        pick(settings, R.id.dvr_video_ratio_parent, SettingSelectActivity.class, "1440P30");
        assertEquals("1440P30", StandIns.menu("VideoRes"));
        // The camera value "1440P30" is shown as "2560x1440 30fps".
        assertEquals("2560x1440 30fps", text(settings, R.id.video_resolution_tv));

        pick(settings, R.id.rl_monitoring_mode_parent, MonitorModeActivity.class, "WAKEUP");
        assertEquals("WAKEUP", StandIns.menu("MonitorMode"));
        assertEquals(settings.getString(R.string.xhf_wake_up_collision), text(settings, R.id.tv_monitoring_mode));
    }

    @Test
    public void menusOfOtherFirmwareAreRead() throws Exception {
        // Inserts a SpeedLimitAlert line just before the VideoRes line by replacing the VideoRes
        // key with the new line followed by that key.
        DvrSettingActivity settings = open("Camera.Menu.VideoRes=", "Camera.Menu.SpeedLimitAlert=150km/h\nCamera.Menu.VideoRes=");
        assertEquals(settings.getString(R.string.speed_limit_alert_km_150), text(settings, R.id.dvr_speed_limit_alert_tv));
        // Without firmware flags, or with too few to choose the time stamp options, the rest of the menu is still read.
        for (String flags : new String[]{"", "$1000100"}) {
            // Replaces the menu's firmware flags with no flags, then with a shorter set; the time
            // zone row must still read the same.
            settings = open("$100010051111110000000", flags);
            assertEquals(settings.getString(R.string.glm_08_add), text(settings, R.id.dvr_speed_time_zone_tv));
        }
    }

    @Test
    public void switchAndSliderReachTheCamera() throws Exception {
        DvrSettingActivity settings = open();
        // After the phone's Wi-Fi comes back, the screen puts the camera back in setting mode.
        StandIns.Reply exit = new StandIns.Reply();
        // Leaving setting mode first makes the screen's re-entry after the Wi-Fi broadcast
        // observable.
        api.exitSettingMode(context, exit);
        exit.get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set before the broadcast so the screen sees Wi-Fi when it queries
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIns.await(() -> StandIns.menu("UIMode").equals("SETTING"));

        // Each toggle sends one menu value; the camera's menu is polled because the request is
        // asynchronous.
        settings.findViewById(R.id.sb_custom_miui).performClick();
        StandIns.await(() -> StandIns.menu("SoundRecord").equals("OFF"));

        settings.findViewById(R.id.mFlipSwitchButton).performClick();
        StandIns.await(() -> StandIns.menu("MirrorFlip").equals("01"));

        // A tap near the right end of the EV row moves its slider there.
        SeekBar ev = settings.findViewById(R.id.mEVSeekBar);
        View row = settings.findViewById(R.id.ll_ev);
        // x is one pixel inside the slider's right edge and y its vertical middle, both taken from
        // the slider's layout position.
        float x = ev.getLeft() + ev.getWidth() - 1, y = ev.getTop() + ev.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap on the row; at the far right
        // the slider reaches 12, which is also what the camera must receive.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandIns.await(() -> StandIns.menu("EV").equals("12"));
        assertEquals(12, ev.getProgress());
    }

    @Test
    public void formatResetAndPasswordReachTheCamera() throws Exception {
        DvrSettingActivity settings = open();
        // The system starts the UdpService that the screen asked for.
        ServiceController<UdpService> udp = Robolectric.buildService(UdpService.class, shadowOf(settings).getNextStartedService()).create().startCommand(0, 1);
        settings.findViewById(R.id.dvr_format_sdcard_parent).performClick();
        StandIns.await(() -> settings.formatSdDialog != null && settings.formatSdDialog.isShowing());
        tapDialogButton(R.id.dialog_xhf_ok);
        // Both the reply and the camera's UDP push tell the user.
        StandIns.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(settings.getString(R.string.dvr_format_sdcard_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(standIns.camera.getSdFolder().exists());
        udp.destroy();

        // Sleeps past the tap gate, since the format row was tapped moments before.
        Thread.sleep(510);
        settings.findViewById(R.id.dvr_reset_wifi_password_parent).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wifi_pwd_et) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.wifi_pwd_et)).setText("12345678");
        ((EditText) password.findViewById(R.id.wifi_new_passcode_et)).setText("abcdefgh9");
        ((EditText) password.findViewById(R.id.wifi_new_passcode_again_et)).setText("abcdefgh9");
        tapDialogButton(R.id.connect_device_bt);
        StandIns.await(() -> StandIns.menu("PWD").equals("abcdefgh9"));
        // The screen closes half a second after asking the camera to restart its Wi-Fi.
        StandIns.await(() -> settings.getString(R.string.xhf_reset_wifi_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Half a second of looper time covers the screen's delay before it finishes with
        // RESULT_OK.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // A non-default clip time makes the reset visible as a return to 1MIN; the reset also sets
        // PWD back to 12345678, the value given as current above.
        StandIns.Reply longer = new StandIns.Reply();
        api.setVideoDuration(context, "3MIN", longer);
        longer.get();
        DvrSettingActivity again = open();
        again.findViewById(R.id.dvr_return_default_parent).performClick();
        StandIns.await(() -> again.resetDefaultDialog != null && again.resetDefaultDialog.isShowing());
        tapDialogButton(R.id.dialog_xhf_ok);
        StandIns.await(again::isFinishing);
        assertEquals("1MIN", StandIns.menu("VideoClipTime"));
        assertEquals("12345678", StandIns.menu("PWD"));
    }

    @Test
    public void rowWhileRecordingStopsTheRecordingFirst() throws Exception {
        DvrSettingActivity settings = open();
        // Recording is started after open, so the screen is in setting mode while the camera
        // records.
        StandIns.Reply start = new StandIns.Reply();
        api.startRecord(context, start);
        start.get();
        assertEquals("Recording", StandIns.recordStatus());
        Intent picker = tapAndAwaitScreen(settings, R.id.dvr_video_Hz);
        assertEquals(SettingSelectActivity.class.getName(), picker.getComponent().getClassName());
        // Standby once the picker has opened, so the row stopped recording before opening it.
        assertEquals("Standby", StandIns.recordStatus());
    }

    @Test
    public void newerFirmwareGoesFromTheCloudToTheCamera() throws Exception {
        // A 300,000-byte zero-filled package is placed in the cloud folder for device SIM-DVR at
        // version 1.0.1, newer than the camera's own firmware.
        File tar = new File(standIns.folder, "cloud/SIM-DVR/imageSIM_V1.0.1.tar");
        tar.getParentFile().mkdirs();
        Files.write(tar.toPath(), new byte[300_000]);
        // What DeviceActivity takes from the camera's menu before it opens the settings.
        DvrApp.deviceType = "SIM-DVR";
        DvrApp.deviceLanguage = "2";
        // Storage permissions are granted so the download into the firmware folder is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DvrSettingActivity settings = open();
        settings.findViewById(R.id.firmware_upgrade_parent).performClick();

        // On mobile data the cloud offers the newer firmware, and the user downloads it.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data first, since the cloud download happens off the camera's Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog && ShadowDialog.getLatestDialog().isShowing());
        tapDialogButton(R.id.tv_agree);
        File download = new File(AppEnvironment.firmwareDir, "SIM-DVR/imageSIM_V1.0.1.tar");
        // Equal length tells that the whole package has arrived.
        StandIns.await(() -> download.length() == tar.length());

        // Back on the camera's Wi-Fi, the package is uploaded and the camera installs it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Both the active network and the Wi-Fi state broadcast are set, so the screen sees the
        // camera's Wi-Fi through either route and starts the upload.
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // The camera's reported firmware now begins with the new version.
        StandIns.await(() -> StandIns.menu("FWversion").startsWith("SIM_V1.0.1$"));
        StandIns.await(() -> settings.getString(R.string.dvr_file_update_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
