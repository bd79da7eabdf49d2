/*
 * Shows and edits a Wi-Fi dashcam's settings. The intent carries the camera's menu text, and
 * initListener binds the views and hands that text to loadFirmwareVersion. That method may fetch
 * the firmware version first; applyProductInfo then reads the version code to show or hide rows
 * and fill option maps, and applyMenuSettings writes each current value into the views and
 * attaches the switch and seek-bar listeners. onResume enters the camera's setting mode and starts
 * UdpService with this activity as its listener, and onPause undoes both unless a select screen
 * was opened. Row clicks are throttled and passed with their view id to RecordStatusCallback,
 * choices made in SettingSelectActivity return through onActivityResult, and network results reach
 * the user as messageHandler toasts.
 */
package com.ixretix.vallator.ui.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.app.SettingOptions;
import com.ixretix.vallator.bean.SerializableLinkMap;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.enums.WhichSetting;
import com.ixretix.vallator.ui.activity.SettingSelectActivity;
import com.ixretix.vallator.ui.widget.AgreementDialog;
import com.ixretix.vallator.ui.widget.SettingDialog;
import com.ixretix.vallator.ui.widget.SwitchButton;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.SharedPrefs;
import com.ixretix.vallator.utils.ToastUtils;
import com.ixretix.vallator.utils.UpgradeCallbacks;
import com.ixretix.vallator.utils.VideoRatioLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Listens for row clicks, acts as SettingDialog.ActionListener with callbacks that do nothing, and
 * acts as UdpService.UdpStatusListener so that SD format results reach onStreamStatus while the
 * screen is resumed.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener,
        SettingDialog.ActionListener, UdpService.UdpStatusListener {

    private static final String TAG = "DvrSettingActivity";

    public static final int SETTING_TYPE_DEVICE = 1;
    public static final int SETTING_TYPE_WIFI = 2;

    /**
     * Time in milliseconds of the last click onClick accepted. A click less than 500 ms after it
     * is refused and does not move this value.
     */
    private long lastClickTime;

    TwoButtonSelectDialog formatSdDialog;
    TwoButtonSelectDialog resetDefaultDialog;

    TextView parkGuardText;
    TextView gSensorText;
    TextView videoResolutionText;
    TextView photoSizeText;
    TextView videoRecordTimeText;
    TextView shutterReleaseText;
    TextView timeStampText;
    TextView gesturePhotoText;
    TextView returnDefaultText;
    private AgreementDialog agreementDialog;

    WifiManager wifiManager;
    TextView warnSoundText;
    TextView firmwareVersionText;
    TextView timeLapseModeText;
    TextView timeLapsePowerOffModeText;
    TextView speedUnitText;
    TextView speedCameraAlertText;
    TextView speedLimitAlertText;
    TextView timeZoneText;
    TextView timeSyncText;
    TextView fatigueDrivingText;
    TextView timeLapsePowerOffText;
    TextView screenProtectText;
    TextView monitorModeText;
    RelativeLayout formatSdcardParent;
    RelativeLayout parkGuardParent;
    private LinearLayout collideParent;

    RelativeLayout warnSoundParent;
    RelativeLayout videoRatioParent;
    RelativeLayout photoSizeParent;
    RelativeLayout soundRecordParent;
    private LinearLayout videoRecordTimeParent;
    RelativeLayout shutterReleaseParent;
    private LinearLayout timeStampParent;
    RelativeLayout timeLapseParent;
    RelativeLayout timeLapsePowerOffParent;
    RelativeLayout gesturePhotoParent;
    RelativeLayout returnDefaultParent;
    private LinearLayout soundSetParent;
    RelativeLayout monitorModeParent;
    RelativeLayout resetWifiPasswordParent;
    RelativeLayout firmwareVersionParent;
    private WifiP2pManager wifiP2pManager;
    private WifiP2pManager.Channel wifiP2pChannel;
    RelativeLayout speedUnitParent;
    RelativeLayout speedCameraAlertParent;
    RelativeLayout speedLimitAlertParent;
    RelativeLayout timeZoneParent;
    RelativeLayout timeSyncParent;
    RelativeLayout pointAddDeleteParent;
    RelativeLayout videoHzParent;
    RelativeLayout flipParent;
    RelativeLayout format30DaysParent;
    private LinearLayout headlightReminderParent;
    private LinearLayout fatigueDrivingParent;
    private SwitchButton format30DaysSwitch;
    private SwitchButton headlightSwitch;
    private SeekBar volumeSeekBar;
    private SeekBar evSeekBar;
    TextView videoHzText;
    RelativeLayout screenProtectParent;
    RelativeLayout videoSosParent;
    TextView videoSosText;
    TextView timeLapseText;

    TextView channelText;
    TextView modeText;
    TextView frequencyText;
    TextView irLedText;

    /**
     * Static, so every instance sees the same value; onDestroy resets it to null.
     */
    public static WhichSetting currentSetting;
    /**
     * Of these codes, messageHandler acts only on MSG_MODIFY_SUCCESS, MSG_MODIFY_FAIL,
     * MSG_REMOVE_PENDING, MSG_RESET_WIFI_OK, MSG_FORMAT_SD_OK and MSG_FORMAT_SD_FAIL. Any other
     * what value reaches the default branch and does nothing.
     */
    private static final int MSG_HEARTBEAT_TIMEOUT = 1;

    private static final int MSG_SET_WIFI = 2;
    private static final int MSG_SET_RECORD = 3;
    private static final int MSG_MODIFY_SUCCESS = 4;

    private static final int MSG_MODIFY_FAIL = 5;

    private static final int MSG_NONE = 0x000;
    private static final int MSG_MODIFY_MODE_ONE = 0x001;
    private static final int MSG_MODIFY_MODE_TWO = 0x002;

    private static final int MSG_SET_VIDEO_SIZE = 6;
    private static final int MSG_SET_TIME_LAPSE = 7;
    private static final int MSG_SET_SPEED = 8;
    private static final int MSG_REMOVE_PENDING = 9;
    private static final int MSG_RESET_WIFI_OK = 10;

    private static final int MSG_FORMAT_SD_FAIL_CODE = 31;
    private static final int MSG_IGNORED_CODE = 32;
    private static final int MSG_SET_TIME_ZONE = 33;
    private static final int MSG_SET_SYNC_TIME = 34;
    private static final int MSG_SET_FLICKER = 35;
    private static final int MSG_SET_VOLUME = 36;
    private static final int MSG_SET_EV = 37;
    private static final int MSG_FORMAT_SD_OK = 38;
    private static final int MSG_FORMAT_SD_FAIL = 39;

    private SwitchButton soundRecordSwitch;
    private SwitchButton flipSwitch;
    /**
     * Index and state fields hold the camera's current choice as applyMenuSettings decodes it. A
     * value the parser does not recognise leaves the field at its previous value, which is 0 at
     * first. Some are inverted relative to on and off: speedCameraAlertIndex and timeSyncIndex are
     * 0 for ON and 1 for OFF.
     */
    private int parkGuardLevel = 0;
    private int gSensorLevel = 0;
    private int photoSizeIndex = 0;
    private int videoRecordTimeIndex = 0;
    private int snapSoundLevel = 0;
    private int timeStampIndex = 0;

    private int gesturePhotoState = 0;
    private int warnSoundState = 0;
    private int timeLapseIndex = 0;
    private int timeLapsePowerOffIndex = 0;
    private int videoLengthIndex = 0;
    private int speedUnitIndex = 0;
    private int speedCameraAlertIndex = 0;
    public int currentMode = -1;
    int speedLimitIndex = 0;
    private int timeZoneIndex = 0;
    private int timeSyncIndex = 0;
    private int flickerIndex = 0;
    public int resolutionIndex = 0;

    /**
     * A Handler built with no Looper binds to the thread that constructs the activity. Network
     * callbacks post here, and the toasts are shown from this Handler. MSG_MODIFY_SUCCESS serves as the
     * general success toast for most settings.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_MODIFY_SUCCESS:
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_success), Toast.LENGTH_SHORT);
                    break;
                case MSG_MODIFY_FAIL:
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_SHORT);
                    break;
                case MSG_REMOVE_PENDING:
                    // Drops any queued MSG_HEARTBEAT_TIMEOUT message from this handler's queue, so
                    // that message is not delivered.
                    messageHandler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
                    break;
                case MSG_RESET_WIFI_OK:
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.xhf_reset_wifi_ok), Toast.LENGTH_LONG);
                    break;
                case MSG_FORMAT_SD_OK:
                    ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_LONG);
                    break;
                case MSG_FORMAT_SD_FAIL:
                    ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Option maps from option key to display text. applyProductInfo fills the video size, length
     * and time stamp maps from the firmware version code, and applyMenuSettings fills the other
     * four from SettingOptions. A map stays null when its source is absent, and the row that reads
     * it is then left as laid out. Each match puts the display text on the TextView and the key in
     * its tag.
     */
    SerializableLinkMap videoResolutionMap;//视频尺寸
    SerializableLinkMap videoLengthMap;//视频时长
    SerializableLinkMap timeStampMap;//时间戳
    SerializableLinkMap flickerMap;//频闪
    SerializableLinkMap gSensorMap;//Gsensor感应
    SerializableLinkMap driverAlertMap;//疲劳驾驶提醒
    SerializableLinkMap lcdPowerMap;//熄屏时间
    /**
     * Created on each onResume after onPause has cleared it. onPause stops the service with it and
     * sets it back to null.
     */
    private Intent udpServiceIntent;

    String wifiSsid;//dvrssid
    private boolean isWifiConnected = false;

    /**
     * True between onResume and onPause. When Wi-Fi reconnects, WifiState re-sends
     * enterSettingMode only while this is true.
     */
    private boolean isInForeground = false;

    /**
     * Last known camera Wi-Fi password, loaded from the wifi_pwd preference or from a PWD= line in
     * the menu text.
     */
    private String wifiPassword;

    /**
     * Menu text from the intent's MENU_INFO_KEY extra. applyMenuSettings reads the VideoRes,
     * FormatCardOnTime and HeadlightAlert keys from this field rather than from its info argument.
     */
    private String firmwareInfo;

    /**
     * Set to 2 in applyMenuSettings when the eighth character after the first '$' that follows the
     * version key is '2'. Otherwise it stays 0.
     */
    private int fwFormatType = 0;
    String firmwareDetail;
    private String firmwareModel;
    /**
     * Set from the fifth character of the version code: 2 for '3', and 0 for '0', '1' and '2'. Any
     * other character, or a shorter code, leaves it unchanged.
     */
    private int timeLapseRecordType;

    /**
     * 1 when the camera reports VideoSOS OFF and 0 when it reports ON, so the value is the
     * opposite of an on flag.
     */
    private int videoSosState;

    /**
     * Volume given to the seek bar. It starts at 5 and is set from Camera.Menu.Volume when that
     * value is all digits.
     */
    private int volumeLevel = 5;

    /**
     * openSelectActivity clears this, so the pause caused by opening the select screen does not
     * send exitSettingMode. onResume sets it true again, so any other pause exits setting mode.
     */
    boolean shouldRefreshOnResume = true;

    /**
     * Registered in onCreate for connectivity and Wi-Fi state broadcasts, then unregistered and
     * set to null in onDestroy.
     */
    private BroadcastReceiver wifiStateReceiver;

    /**
     * Runs only from the firmware upgrade click, and only after the storage permissions are
     * granted.
     */
    private void checkFirmwareUpgrade() {
        new UpgradeCallbacks(this).checkUpgrade(true);
    }

    /**
     * SettingDialog.ActionListener buttons have no effect on this screen. The Wi-Fi dialogs below
     * use their own ConnectListener instead.
     */
    @Override
    public void onCancelClick() {

    }

    @Override
    public void onOkClick() {

    }

    /**
     * Only sets the layout. The findViewById lookups in initListener depend on this layout being
     * set first.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_settings);
    }

    @Override
    protected void initData() {

    }

    /**
     * Asks for a new camera Wi-Fi password and sends it. On an OK reply, the password is stored
     * under wifi_pwd, the reset_wifi preference is set to ok and the camera is told to restart its
     * Wi-Fi. Any other reply, or an error, shows the fail toast. Unlike showWifiPasswordDialog,
     * the screen stays open afterwards.
     */
    final void showResetWifiDialog() {
        //修改wifi密码
        new SettingDialog(DvrSettingActivity.this, new SettingDialog.ConnectListener() {
            @Override
            public void onConnect(String ssid, final String psd) {
                // Cancels OkHttp requests tagged heartbeat and clears DvrApp.settingKeepAlive
                // while the password request runs. onAfter sets the flag back to true after both
                // success and error.
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingKeepAlive = false;
                CameraApi.getInstance().setWifiPassword(DvrSettingActivity.this, psd, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: setting wifi exception---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: setting wifi---" + response);
                        // The password is saved only once the camera confirms it, so a failed
                        // change leaves the stored wifi_pwd as it was. restartWifi is given no
                        // callback, so its outcome is not checked.
                        if (response.contains(AppState.RESPONSE_OK)) {
                            messageHandler.sendEmptyMessage(MSG_RESET_WIFI_OK);
                            DvrPreferences.putString(DvrSettingActivity.this, "wifi_pwd", psd);
                            SharedPrefs.putPreference(DvrSettingActivity.this, "reset_wifi", "ok");
                            CameraApi.getInstance().restartWifi(DvrSettingActivity.this, null);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingKeepAlive = true;
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * Same flow as showResetWifiDialog, but the dialog is prefilled with the stored wifi_pwd value
     * and a confirmed change closes the screen.
     */
    final void showWifiPasswordDialog() {
        wifiPassword = DvrPreferences.getString(DvrSettingActivity.this, "wifi_pwd", "");
        //修改wifi密码
        new SettingDialog(DvrSettingActivity.this, "123456", wifiPassword, true, new SettingDialog.ConnectListener() {
            @Override
            public void onConnect(String ssid, final String psd) {
                Log.i(TAG, "onSelectClick: ssid---" + ssid);
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingKeepAlive = false;
                CameraApi.getInstance().setWifiPassword(DvrSettingActivity.this, psd, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: setting wifi exception---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: setting wifi---" + response);
                        if (response.contains(AppState.RESPONSE_OK)) {
                            messageHandler.sendEmptyMessage(MSG_RESET_WIFI_OK);
                            DvrPreferences.putString(DvrSettingActivity.this, "wifi_pwd", psd);
                            SharedPrefs.putPreference(DvrSettingActivity.this, "reset_wifi", "ok");
                            CameraApi.getInstance().restartWifi(DvrSettingActivity.this, null);
                            // Closes the screen with RESULT_OK 500 ms after the confirmed change.
                            // The close is posted on messageHandler after the success toast
                            // message, and it is the only path in this file that sets a result.
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, 500);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingKeepAlive = true;
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * Asks the camera for its record status and sends stopRecord unless the status says Standby.
     * An error is only logged, and a reply without the OK marker does nothing, so recording is
     * left as it is in those cases.
     */
    private void stopRecordingIfRunning() {
        CameraApi.getInstance().getRecordStatus(DvrSettingActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {
                    // Takes the record status up to the end of its line. If the key is missing,
                    // the status stays empty, so anything not containing "Standby" sends
                    // stopRecord.
                    String[] array = response.split("Camera.Preview.MJPEG.status.record=");
                    String status = "";
                    if (array.length > 1) {
                        // The system line separator ends the value; on Android it is \n. Example:
                        // record=Recording followed by a newline gives status Recording, so
                        // stopRecord is sent, while record=Standby sends nothing.
                        String[] tmp = array[1].split(System.getProperty("line.separator"));
                        if (tmp.length > 0) {
                            status = tmp[0];
                        }
                    }
                    if (!status.contains("Standby")) {
                        CameraApi.getInstance().stopRecord(DvrSettingActivity.this, null);
                    }
                }
            }
        });
    }

    /**
     * Keeps the screen on while the settings are open, sends the record status check at once, then
     * starts listening for network changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopRecordingIfRunning();
        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // screen is paused; WifiState checks isInForeground for that reason.
        wifiStateReceiver = new WifiState();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
        currentSetting = null;
    }

    /**
     * Reverses onResume. The UDP status listener is removed and the running flag cleared before
     * the service is stopped, and settingKeepAlive is turned off. exitSettingMode is sent unless
     * this pause was caused by openSelectActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UdpService.setStatusListener(null);
        UdpService.setRunning(false);
        if (udpServiceIntent != null) {
            stopService(udpServiceIntent);
            udpServiceIntent = null;
        }
        DvrApp.settingKeepAlive = false;
        Log.i(TAG, "onPause: setting1357");
        isInForeground = false;
        if (shouldRefreshOnResume) {
            CameraApi.getInstance().exitSettingMode(this, null);
        }
    }

    /**
     * Registers this activity as UdpService's status listener before starting the service, turns
     * settingKeepAlive on and puts the camera into setting mode. The flag reset at the end means
     * that a return from the select screen restores normal pause handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DvrApp.settingKeepAlive = true;
        isInForeground = true;
        if (udpServiceIntent == null) {
            udpServiceIntent = new Intent(this, UdpService.class);
        }
        UdpService.setStatusListener(this);
        startService(udpServiceIntent);
        // Sent without a callback, so a failure here is not reported. WifiState sends the request
        // again when Wi-Fi reconnects.
        CameraApi.getInstance().enterSettingMode(this, null);
        shouldRefreshOnResume = true;
    }

    /**
     * Handles connectivity broadcasts. When the active network is connected Wi-Fi and the screen
     * is in the foreground, it sends enterSettingMode again, and if that request fails it retries
     * once without a callback. A Wi-Fi disabled broadcast is only logged.
     */
    public class WifiState extends BroadcastReceiver {
        String tag = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {

            // getAction is not null here, because the filter admits only the two actions checked.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (activeNetInfo != null
                        && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {
                    Log.e(tag, " Wifi Connected2032 ");
                    if (isInForeground) {
                        Log.i(tag, "onReceive: 设置界面在前台");
                        CameraApi.getInstance().enterSettingMode(DvrSettingActivity.this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(tag, "onReceive: 发送设置指令错误---" + e.getMessage());
                                CameraApi.getInstance().enterSettingMode(DvrSettingActivity.this, null);
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i(tag, "onReceive: 发送设置指令---" + response);
                            }
                        });
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra reads as WIFI_STATE_UNKNOWN, which is not logged.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.e(tag, "Wifi  Lost ");
                }
            }
        }
    }

    /**
     * Binds every view and click listener, reads the stored SSID and the menu text extra, and
     * routes touches on the EV and volume rows to their seek bars. The flip, 30-day format and
     * headlight rows get no click listener; their switches act through listeners attached later in
     * applyMenuSettings.
     */
    @Override
    protected void initListener() {

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.dvr_set_title));
        findViewById(R.id.iv_left).setOnClickListener(this);
        rightFrame = (FrameLayout) findViewById(R.id.fr_tv_right);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        // The title bar's right action is hidden and disabled on this screen.
        rightText.setVisibility(View.INVISIBLE);
        rightFrame.setEnabled(false);
        parkGuardText = (TextView) findViewById(R.id.park_guard_tv);
        gSensorText = (TextView) findViewById(R.id.g_sensor_tv);
        photoSizeText = (TextView) findViewById(R.id.photo_size_tv);
        warnSoundText = (TextView) findViewById(R.id.warn_sound_tv);
        videoRecordTimeText = (TextView) findViewById(R.id.video_record_time_tv);
        shutterReleaseText = (TextView) findViewById(R.id.shutter_release_tv);
        timeStampText = (TextView) findViewById(R.id.time_stamp_tv);
        timeLapseModeText = (TextView) findViewById(R.id.time_lapse_tv);
        timeLapsePowerOffModeText = (TextView) findViewById(R.id.time_lapse_power_off_tv);
        gesturePhotoText = (TextView) findViewById(R.id.gesture_photo_tv);
        returnDefaultText = (TextView) findViewById(R.id.return_default_tv);
        firmwareVersionText = (TextView) findViewById(R.id.firmware_version_tv);
        speedUnitText = (TextView) findViewById(R.id.dvr_speed_unit_tv);
        speedCameraAlertText = (TextView) findViewById(R.id.speed_camera_alert_tv);
        speedLimitAlertText = (TextView) findViewById(R.id.dvr_speed_limit_alert_tv);
        timeZoneText = (TextView) findViewById(R.id.dvr_speed_time_zone_tv);
        timeSyncText = (TextView) findViewById(R.id.dvr_speed_time_syn_tv);
        videoSosText = (TextView) findViewById(R.id.tv_video_sos);
        timeLapseText = (TextView) findViewById(R.id.tv_timeLapse);
        fatigueDrivingText = (TextView) findViewById(R.id.tv_fatigue_driving);
        timeLapsePowerOffText = (TextView) findViewById(R.id.tv_timelapse_poweroff);
        monitorModeText = (TextView) findViewById(R.id.tv_monitoring_mode);
        formatSdcardParent = (RelativeLayout) findViewById(R.id.dvr_format_sdcard_parent);
        formatSdcardParent.setOnClickListener(this);
        parkGuardParent = (RelativeLayout) findViewById(R.id.dvr_set_park_guard_parent);
        parkGuardParent.setOnClickListener(this);
        collideParent = (LinearLayout) findViewById(R.id.dvr_set_collide_parent);
        collideParent.setOnClickListener(this);
        videoRatioParent = (RelativeLayout) findViewById(R.id.dvr_video_ratio_parent);
        videoRatioParent.setOnClickListener(this);
        photoSizeParent = (RelativeLayout) findViewById(R.id.dvr_photo_size_parent);
        photoSizeParent.setOnClickListener(this);
        soundRecordParent = (RelativeLayout) findViewById(R.id.dvr_sound_record_parent);
        soundRecordParent.setOnClickListener(this);
        videoRecordTimeParent = (LinearLayout) findViewById(R.id.dvr_video_record_time_parent);
        videoRecordTimeParent.setOnClickListener(this);
        shutterReleaseParent = (RelativeLayout) findViewById(R.id.dvr_shutter_release_parent);
        shutterReleaseParent.setOnClickListener(this);
        timeStampParent = (LinearLayout) findViewById(R.id.dvr_time_stamp_parent);
        timeStampParent.setOnClickListener(this);
        timeLapseParent = (RelativeLayout) findViewById(R.id.dvr_time_lapse_parent);
        timeLapseParent.setOnClickListener(this);
        timeLapsePowerOffParent = (RelativeLayout) findViewById(R.id.dvr_time_lapse_power_off_parent);
        timeLapsePowerOffParent.setOnClickListener(this);
        gesturePhotoParent = (RelativeLayout) findViewById(R.id.dvr_gesture_photo_parent);
        gesturePhotoParent.setOnClickListener(this);
        warnSoundParent = (RelativeLayout) findViewById(R.id.dvr_warn_sound_parent);
        warnSoundParent.setOnClickListener(this);
        returnDefaultParent = (RelativeLayout) findViewById(R.id.dvr_return_default_parent);
        returnDefaultParent.setOnClickListener(this);
        monitorModeParent = (RelativeLayout) findViewById(R.id.rl_monitoring_mode_parent);
        monitorModeParent.setOnClickListener(this);
        resetWifiPasswordParent = (RelativeLayout) findViewById(R.id.dvr_reset_wifi_password_parent);
        resetWifiPasswordParent.setOnClickListener(this);
        firmwareVersionParent = (RelativeLayout) findViewById(R.id.dvr_firmware_version_parent);
        firmwareVersionParent.setOnClickListener(this);
        speedUnitParent = (RelativeLayout) findViewById(R.id.dvr_speed_unit_parent);
        speedUnitParent.setOnClickListener(this);
        speedCameraAlertParent = (RelativeLayout) findViewById(R.id.dvr_speed_camera_alert_parent);
        speedCameraAlertParent.setOnClickListener(this);
        speedLimitAlertParent = (RelativeLayout) findViewById(R.id.dvr_speed_limit_alert_parent);
        speedLimitAlertParent.setOnClickListener(this);
        timeZoneParent = (RelativeLayout) findViewById(R.id.dvr_time_zone_parent);
        timeZoneParent.setOnClickListener(this);
        timeSyncParent = (RelativeLayout) findViewById(R.id.dvr_time_syn_parent);
        timeSyncParent.setOnClickListener(this);
        pointAddDeleteParent = (RelativeLayout) findViewById(R.id.dvr_point_add_delete_parent);
        pointAddDeleteParent.setOnClickListener(this);
        videoHzParent = (RelativeLayout) findViewById(R.id.dvr_video_Hz);
        videoHzParent.setOnClickListener(this);
        flipParent = (RelativeLayout) findViewById(R.id.dvr_flip_parent);
        format30DaysParent = (RelativeLayout) findViewById(R.id.rl_30days_format_parent);
        headlightReminderParent = (LinearLayout) findViewById(R.id.ll_headlight_reminder_parent);
        fatigueDrivingParent = (LinearLayout) findViewById(R.id.dvr_fatigue_driving_parent);
        format30DaysSwitch = (SwitchButton) findViewById(R.id.m30days_SwitchButtom);
        headlightSwitch = (SwitchButton) findViewById(R.id.mHeadlightSwitchButton);
        volumeSeekBar = (SeekBar) findViewById(R.id.mVoiceSeekBar);
        evSeekBar = (SeekBar) findViewById(R.id.mEVSeekBar);
        videoHzText = (TextView) findViewById(R.id.tv_video_Hz);
        screenProtectParent = (RelativeLayout) findViewById(R.id.screen_protect_parent);
        screenProtectParent.setOnClickListener(this);
        screenProtectText = (TextView) findViewById(R.id.tv_screen_protect);
        soundSetParent = (LinearLayout) findViewById(R.id.dvr_sound_set_parent);
        findViewById(R.id.app_agreement).setOnClickListener(this);
        videoSosParent = (RelativeLayout) findViewById(R.id.dvr_video_sos);
        videoSosParent.setOnClickListener(this);
        videoResolutionText = (TextView) findViewById(R.id.video_resolution_tv);
        // Empty when no wifi_ssid preference is stored.
        wifiSsid = DvrPreferences.getString(this, "wifi_ssid", "");
        // Taken from the application context, so the WifiManager is not tied to this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // With a null or empty extra no parsing runs. applyMenuSettings then never attaches the
        // switch and seek-bar listeners, and the rows keep their layout state.
        firmwareInfo = getIntent().getStringExtra(AppConstants.IntentKeys.MENU_INFO_KEY);
        if (!TextUtils.isEmpty(firmwareInfo)) {
            loadFirmwareVersion(firmwareInfo);
        }

        // The whole row takes touches, not just the bar; see bindSeekBarTouch.
        bindSeekBarTouch(R.id.ll_ev, evSeekBar);
        bindSeekBarTouch(R.id.ll_voice, volumeSeekBar);
    }

    /**
     * Makes sure the text given to applyProductInfo carries a firmware version. If the menu text
     * already contains FWVERSION= in any case, it is parsed as is. Otherwise getFwVersion is
     * called, and a reply containing the key is appended to the menu text. An error, or a reply
     * without the key, falls back to the menu text alone, so the menu values are applied on every
     * path.
     */
    private void loadFirmwareVersion(String firmwareInfo) {
        if (firmwareInfo.toUpperCase().contains("FWVERSION=")) {
            applyProductInfo(firmwareInfo);
        } else {
            CameraApi.getInstance().getFwVersion(this, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "onError: getFWVersion获取失败");
                    applyProductInfo(firmwareInfo);
                }

                @Override
                public void onResponse(String response) {
                    if (response.toUpperCase().contains("FWVERSION=")) {
                        // Appending keeps the menu keys and the version key in one string, so each
                        // later split on a key finds its line in either part.
                        String info = firmwareInfo + response;
                        applyProductInfo(info);
                    } else {
                        applyProductInfo(firmwareInfo);
                    }
                }
            });
        }
    }

    /**
     * Decodes the firmware version line and then applies the menu values. The rest of the line
     * after FWversion= is split on ':', and its last part is split on '$', or on '@' if '$' gives
     * only one piece. The first piece is shown as the firmware version. The second is the version
     * code, whose characters, by position, turn rows on or off and choose option sets. Each
     * position is read only when the code is long enough, so a short code leaves later rows as
     * laid out.
     */
    private void applyProductInfo(String info) {
        // The split is case-sensitive, so both spellings are tried, FWversion= first.
        // loadFirmwareVersion's check ignores case, so a text with another spelling reaches this
        // point and finds no match.
        String[] result = info.split("FWversion=");
        if (result.length < 2) {
            result = info.split("FWVersion=");
        }
        if (result.length > 1) {
            // Only the rest of that line is used, and it is saved whole as product_info before any
            // further splitting.
            String productInfo = result[1].split("\n")[0];
            result = productInfo.split(":");
            DvrPreferences.putString(this, "product_info", productInfo);
            String[] tmp = null;
            Log.i(TAG, "getMenuInfo2: tmp的长度---" + result.length);
            if (result.length >= 1) {
                // Example: product info X:V1.2$10 ends in V1.2$10, which splits into V1.2 and 10.
                // The screen shows V1.2, and the version code is 10.
                tmp = result[result.length - 1].split("\\$");
                Log.i(TAG, "onResponse: 版本信息---" + result[result.length - 1]);
                if (tmp.length <= 1) {
                    tmp = result[result.length - 1].split("@");
                }
                if (tmp.length >= 2) {
                    Log.i(TAG, "getMenuInfo2: tmp02长度---" + tmp.length);
                    Log.i(TAG, "getMenuInfo2: ---" + tmp[0]);
                    Log.i(TAG, "getMenuInfo2: ---" + tmp[1]);
                    String versionCode = tmp[1];
                    // firmwareDetail keeps the whole version code.
                    firmwareDetail = tmp[1];
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 2) {
                        // Example: code 10 has 0 as its second character, so the six speed, time
                        // and point rows are hidden. Any other second character leaves them as
                        // they are.
                        if (String.valueOf(versionCode.charAt(1)).equals("0")) {
                            speedUnitParent.setVisibility(View.GONE);
                            speedCameraAlertParent.setVisibility(View.GONE);
                            speedLimitAlertParent.setVisibility(View.GONE);
                            timeZoneParent.setVisibility(View.GONE);
                            timeSyncParent.setVisibility(View.GONE);
                            pointAddDeleteParent.setVisibility(View.GONE);
                        }
                    }
                    // The third and fourth characters name the model passed to VideoRatioLoader,
                    // and 06 hides the video ratio row. A code shorter than four characters, such
                    // as 10, uses model 00 and sets DvrApp.mode to 0.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 4) {
                        firmwareModel = versionCode.substring(2, 4);
                        videoResolutionMap = VideoRatioLoader.loadVideoRatios(this, firmwareModel);
                        if ("06".equals(firmwareModel)) {
                            videoRatioParent.setVisibility(View.GONE);
                        } else {
                            videoRatioParent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        firmwareModel = "00";
                        DvrApp.mode = 0;
                        videoResolutionMap = VideoRatioLoader.loadVideoRatios(this, firmwareModel);
                    }
                    // Fifth character: 0 hides both time-lapse rows. 1, 2 and 3 show them, 1 with
                    // the first pair of labels and 2 and 3 with the second. When this block ends,
                    // SettingDialog.timeLapseEnabled is false for 1 and 3 and true for 2, and
                    // timeLapseRecordType is 2 only for 3.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 5) {
                        String timelapseRecord = String.valueOf(versionCode.charAt(4));
                        if (timelapseRecord.equals("0")) {
                            timeLapseParent.setVisibility(View.GONE);
                            timeLapsePowerOffParent.setVisibility(View.GONE);
                            timeLapseRecordType = 0;
                        } else if (timelapseRecord.equals("1")) {
                            timeLapseParent.setVisibility(View.VISIBLE);
                            timeLapsePowerOffParent.setVisibility(View.VISIBLE);
                            timeLapseText.setText(getResources().getString(R.string.xhf_time_lapse));
                            timeLapsePowerOffText.setText(getResources().getString(R.string.xhf_time_lapse_power_off));
                            SettingDialog.timeLapseEnabled = false;
                            timeLapseRecordType = 0;
                        } else if (timelapseRecord.equals("2")) {
                            timeLapseParent.setVisibility(View.VISIBLE);
                            timeLapsePowerOffParent.setVisibility(View.VISIBLE);
                            timeLapseText.setText(getResources().getString(R.string.xhf_time_lapse_));
                            timeLapsePowerOffText.setText(getResources().getString(R.string.xhf_time_lapse_power_off_));
                            SettingDialog.timeLapseEnabled = true;
                            timeLapseRecordType = 0;
                            SettingDialog.timeLapseEnabled = true;
                        } else if (timelapseRecord.equals("3")) {
                            timeLapseParent.setVisibility(View.VISIBLE);
                            timeLapsePowerOffParent.setVisibility(View.VISIBLE);
                            timeLapseText.setText(getResources().getString(R.string.xhf_time_lapse_));
                            timeLapsePowerOffText.setText(getResources().getString(R.string.xhf_time_lapse_power_off_));
                            SettingDialog.timeLapseEnabled = true;
                            timeLapseRecordType = 2;
                            SettingDialog.timeLapseEnabled = false;
                        }
                    }
                    // Sixth character: 1 hides the Wi-Fi password row and 0 shows it. Any other
                    // character leaves the row as it is.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 6) {
                        if (String.valueOf(versionCode.charAt(5)).equals("1")) {
                            resetWifiPasswordParent.setVisibility(View.GONE);
                        } else if (String.valueOf(versionCode.charAt(5)).equals("0")) {
                            resetWifiPasswordParent.setVisibility(View.VISIBLE);
                        }
                    }
                    // The eighth character is read as a digit. 4 hides the time stamp row, and the
                    // digit also selects the time stamp option set. A non-digit makes
                    // Integer.parseInt throw NumberFormatException.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 8) {
                        timeStampParent.setVisibility(View.VISIBLE);
                        int timeStamp = Integer.parseInt(versionCode.charAt(7) + "");
                        if (timeStamp == 4) {//时间戳能否被隐藏
                            timeStampParent.setVisibility(View.GONE);
                        }
                        timeStampMap = SettingOptions.getWatermarkModes(this, timeStamp);
                    }
                    // Ninth character: 0 hides the parking guard and collision rows, 1 shows both,
                    // and 2 shows only the collision row.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 9) {
                        String park = String.valueOf(versionCode.charAt(8));
                        if (park.equals("0")) {//是否存在停车监控
                            parkGuardParent.setVisibility(View.GONE);
                            collideParent.setVisibility(View.GONE);
                        } else if (park.equals("1")) {
                            parkGuardParent.setVisibility(View.VISIBLE);
                            collideParent.setVisibility(View.VISIBLE);
                        } else if (park.equals("2")) {
                            parkGuardParent.setVisibility(View.GONE);
                            collideParent.setVisibility(View.VISIBLE);
                        }
                    }
                    // The tenth character picks the record duration set, with 1 used when the code
                    // is shorter. This map is therefore built whenever a version code was found. A
                    // tenth character of 3 also hides the record time row further down.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 10) {
                        videoLengthIndex = Integer.parseInt(versionCode.charAt(9) + "");
                    } else {
                        videoLengthIndex = 1;
                    }
                    videoLengthMap = SettingOptions.getRecordDurations(this, videoLengthIndex);
                    // Eleventh character: 0 hides the video SOS row and 1 shows it.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 11) {
                        if (String.valueOf(versionCode.charAt(10)).equals("0")) {
                            videoSosParent.setVisibility(View.GONE);
                        } else if (String.valueOf(versionCode.charAt(10)).equals("1")) {
                            videoSosParent.setVisibility(View.VISIBLE);
                        }
                    }
                    // The twelfth character does the same for the flicker row.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 12) {
                        if (String.valueOf(versionCode.charAt(11)).equals("0")) {
                            videoHzParent.setVisibility(View.GONE);
                        } else if (String.valueOf(versionCode.charAt(11)).equals("1")) {
                            videoHzParent.setVisibility(View.VISIBLE);
                        }
                    }
                    // Fourteenth character: only 1 shows the sound settings row, and any other
                    // character hides it.
                    if (!TextUtils.isEmpty(versionCode) && versionCode.length() >= 14) {
                        if (String.valueOf(versionCode.charAt(13)).equals("1")) {
                            soundSetParent.setVisibility(View.VISIBLE);
                        } else {
                            soundSetParent.setVisibility(View.GONE);
                        }
                    }
                    // tmp[0] is the part before '$' or '@'.
                    firmwareVersionText.setText(tmp[0]);
                    // Example: code 1234567893 has 3 as its tenth character, so the record time
                    // row is hidden.
                    if ((versionCode.length() >= 10 && String.valueOf(versionCode.charAt(9)).equals("3"))) {
                        videoRecordTimeParent.setVisibility(View.GONE);//不显示录像时间
                    } else {
                        videoRecordTimeParent.setVisibility(View.VISIBLE);//显示录像时间
                    }
                } else {
                    // Reached when the last part has neither a '$' nor an '@' that yields a second
                    // piece. The speed, time and point rows are hidden and the model falls back to
                    // 00, but no video size, length or time stamp map is built, so
                    // applyMenuSettings leaves those rows unfilled.
                    speedUnitParent.setVisibility(View.GONE);
                    speedCameraAlertParent.setVisibility(View.GONE);
                    speedLimitAlertParent.setVisibility(View.GONE);
                    timeZoneParent.setVisibility(View.GONE);
                    timeSyncParent.setVisibility(View.GONE);
                    pointAddDeleteParent.setVisibility(View.GONE);
                    DvrApp.mode = 0;
                    firmwareModel = "00";
                }
            }
        }
        // The menu settings are applied even when no "FWversion=" line was found. The rows whose
        // option maps the version code fills above are skipped while their map is unfilled.
        applyMenuSettings(info);
    }

    /**
     * Sends the 30-day format setting, ON or OFF, and reports the outcome through messageHandler.
     */
    private void setFormatCardOnTime(String statusON) {
        CameraApi.getInstance().setFormatCardOnTime(this, statusON, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {
                    messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                } else {
                    messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                }
            }
        });
    }

    /**
     * Same pattern for the headlight reminder.
     */
    private void setHeadlightAlert(String statusON) {
        CameraApi.getInstance().setHeadlightAlert(this, statusON, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {
                    messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                } else {
                    messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                }
            }
        });
    }

    /**
     * Each block splits info on a menu key, takes the text up to the next \n and compares it with
     * known values using contains or equals. When a key is absent, the view keeps its previous
     * text, except for the rows that are hidden in that case. Values go into the switches and seek
     * bars before their listeners are attached at the end, so loading them does not send them back
     * to the camera.
     */
    protected void applyMenuSettings(String info) {
        //获取录像G-Sensor开关信息
        String[] tmp = info.split("Camera.Menu.GSensor=");
        if (tmp.length > 1) {
            String g_sensor = tmp[1].split("\n")[0];
            gSensorMap = SettingOptions.getSensitivityLevels(this);
            // The first key, in the map's iteration order, whose upper-cased form is contained in
            // the value wins. Its display text goes on the TextView and the key becomes the tag,
            // the same text and tag pair that onActivityResult writes.
            for (String key : gSensorMap.getMap().keySet().toArray(new String[]{})) {
                if (g_sensor.toUpperCase().contains(key.toUpperCase())) {
                    gSensorText.setText(gSensorMap.getMap().get(key));
                    gSensorText.setTag(key);
                    break;
                }
            }
        }
        //获取停车监控开关信息
        tmp = info.split("ParkingGuard=");
        DebugLog.d("------park_guard_level====>Size:" + tmp.length);
        // ParkingMonitor= is tried when ParkingGuard= is absent. A value containing neither OFF or
        // DISABLE nor ON or ENABLE leaves parkGuardLevel and its text unchanged.
        if (tmp.length <= 1) {
            tmp = info.split("ParkingMonitor=");
        }
        if (tmp.length > 1) {
            String park_guard_level = tmp[1].split("\n")[0];
            if (park_guard_level.contains("OFF") || park_guard_level.contains("DISABLE")) {
                parkGuardLevel = 0;
                parkGuardText.setText(R.string.xhf_off);
            } else if (park_guard_level.contains("ON") || park_guard_level.contains("ENABLE")) {
                parkGuardLevel = 1;
                parkGuardText.setText(R.string.xhf_on);
            }
        }
        //获取手势拍照开关信息
        tmp = info.split("GesturePhoto=");
        if (tmp.length > 1) {
            String gesture_photo_level = tmp[1].split("\n")[0];
            if (gesture_photo_level.contains("ON")) {
                gesturePhotoState = 1;
                gesturePhotoText.setText(R.string.xhf_on);
            } else if (gesture_photo_level.contains("OFF")) {
                gesturePhotoState = 0;
                gesturePhotoText.setText(R.string.xhf_off);
            }
        }
        //获取告警音开关
        tmp = info.split("WarnSound=");
        if (tmp.length > 1) {
            String warn_sound_level = tmp[1].split("\n")[0];
            if (warn_sound_level.contains("ON")) {
                warnSoundState = 1;
                warnSoundText.setText(R.string.xhf_on);
            } else if (warn_sound_level.contains("OFF")) {
                warnSoundState = 0;
                warnSoundText.setText(R.string.xhf_off);
            }
        }
        // Only the index is set from the image size; no text is shown here. 2MP gives 5, 3MP gives
        // 4 and 5MP gives 3, and any other value leaves the index unchanged.
        tmp = info.split("ImageRes=");
        if (tmp.length > 1) {
            String image_res = tmp[1].split("\n")[0];
            if (image_res.contains("2MP")) {
                photoSizeIndex = 5;
            } else if (image_res.contains("3MP")) {
                photoSizeIndex = 4;
            } else if (image_res.contains("5MP")) {
                photoSizeIndex = 3;
            }
        }
        // Both switches are looked up here, before they are set below and before their listeners
        // are attached at the end of this method.
        soundRecordSwitch = (SwitchButton) findViewById(R.id.sb_custom_miui);
        flipSwitch = (SwitchButton) findViewById(R.id.mFlipSwitchButton);
        tmp = info.split("SoundRecord=");
        if (tmp.length > 1) {
            String sound_record = tmp[1].split("\n")[0];
            if (sound_record.contains("ON")) {
                soundRecordSwitch.setChecked(true);
            } else if (sound_record.contains("OFF")) {
                soundRecordSwitch.setChecked(false);
            }
        }
        tmp = info.split("Camera.Menu.MirrorFlip=");
        if (tmp.length > 1) {
            String mirror_flip = tmp[1].split("\n")[0];
            flipParent.setVisibility(View.VISIBLE);
            // The flip row shows only when the key is present. 01 checks the switch and 11 clears
            // it, the same codes the flip listener sends. Any other value leaves the switch as it
            // is.
            if (mirror_flip.contains("01")) {
                flipSwitch.setChecked(true);//开启翻转
            } else if (mirror_flip.contains("11")) {
                flipSwitch.setChecked(false);//关闭翻转
            }
        } else {
            flipParent.setVisibility(View.GONE);
        }
        tmp = info.split("VideoClipTime=");
        // Skipped when no version code was found, because videoLengthMap is then null.
        if (tmp.length > 1 && videoLengthMap != null) {
            String video_clip_time = tmp[1].split("\n")[0];
            for (String key : videoLengthMap.getMap().keySet().toArray(new String[]{})) {
                if (video_clip_time.toUpperCase().contains(key.toUpperCase())) {
                    videoRecordTimeText.setText(videoLengthMap.getMap().get(key));
                    videoRecordTimeText.setTag(key);
                    break;
                }
            }
        }
        tmp = info.split("SnapSound=");
        if (tmp.length > 1) {
            String snap_sound = tmp[1].split("\n")[0];
            if (snap_sound.contains("ON")) {
                snapSoundLevel = 1;
                shutterReleaseText.setText(R.string.xhf_on);
            } else if (snap_sound.contains("OFF")) {
                snapSoundLevel = 0;
                shutterReleaseText.setText(R.string.xhf_off);
            }
        }
        tmp = info.split("Camera.Menu.RecStamp=");
        // The fwFormatType check sits inside this block, so it runs only when the RecStamp key is
        // present and timeStampMap exists.
        if (tmp.length > 1 && timeStampMap != null) {
            String rec_stamp = tmp[1].split("\n")[0];
            for (String key : timeStampMap.getMap().keySet().toArray(new String[]{})) {
                if (rec_stamp.toUpperCase().contains(key.toUpperCase())) {
                    timeStampText.setText(timeStampMap.getMap().get(key));
                    timeStampText.setTag(key);
                    break;
                }
            }

            tmp = info.split("FWversion=");
            if (tmp.length < 2) {
                tmp = info.split("FWVersion=");
            }
            if (tmp.length >= 2) {
                // Splits everything after the version key on '$', not just its line. Example:
                // ...$1234567289 gives an array[1] that starts with 1234567289, whose eighth
                // character is 2, so fwFormatType becomes 2.
                String[] array = tmp[1].split("\\$");
                if (array.length >= 2) {
                    if (array[1] != null && array[1].length() >= 8) {
                        Log.e(TAG, "fwVersion_length====>" + array.length);
                        if ("2".equals(array[1].substring(7, 8))) {
                            fwFormatType = 2;//格式2
                        }
                    }
                }

            }
        }
        // 1fps, 2fps and 5fps are matched with contains, so a suffix such as /s is accepted, while
        // OFF must match exactly. The indexes run from 0 to 3 in that order.
        tmp = info.split("Camera.Menu.Timelapse=");
        if (tmp.length > 1) {
            String tmpp = tmp[1].split("\n")[0];
            Log.i(TAG, "getMenuInfo2: tmpp = " + tmpp);
            if (tmpp.equals("1fps/s") || tmpp.contains("1fps")) {
                timeLapseIndex = 0;
                timeLapseModeText.setText(R.string.xhf_1fps_1s);
            } else if (tmpp.equals("2fps/s") || tmpp.contains("2fps")) {
                timeLapseIndex = 1;
                timeLapseModeText.setText(R.string.xhf_2fps_1s);
            } else if (tmpp.equals("5fps/s") || tmpp.contains("5fps")) {
                timeLapseIndex = 2;
                timeLapseModeText.setText(R.string.xhf_5fps_1s);
            } else if (tmpp.equals("OFF")) {
                timeLapseIndex = 3;
                timeLapseModeText.setText(R.string.xhf_off);
            }
        }
        // Exact matches only: OFF gives 0, 12H gives 1, 24H gives 2 and 8H gives 3. Any other
        // value leaves the index and text unchanged.
        tmp = info.split("Camera.Menu.TimelapsePowerOff=");
        if (tmp.length > 1) {
            String timelapsePowerOff = tmp[1].split("\n")[0];
            if (timelapsePowerOff.equals("OFF")) {
                timeLapsePowerOffIndex = 0;
                timeLapsePowerOffModeText.setText(R.string.xhf_off);
            } else if (timelapsePowerOff.equals("12H")) {
                timeLapsePowerOffIndex = 1;
                timeLapsePowerOffModeText.setText(R.string.xhf_time_lapse_12h);
            } else if (timelapsePowerOff.equals("24H")) {
                timeLapsePowerOffIndex = 2;
                timeLapsePowerOffModeText.setText(R.string.xhf_time_lapse_24h);
            } else if (timelapsePowerOff.equals("8H")) {
                timeLapsePowerOffIndex = 3;
                timeLapsePowerOffModeText.setText(R.string.xhf_time_lapse_8h);
            }
        }
        // The password from the camera replaces the stored wifi_pwd, which showWifiPasswordDialog
        // uses as its initial text. The log line leaves the value out.
        tmp = info.split("PWD=");
        if (tmp.length > 1) {
            String password = tmp[1].split("\n")[0];
            Log.i(TAG, "onResponse: old passcode received");
            wifiPassword = password;
            DvrPreferences.putString(DvrSettingActivity.this, "wifi_pwd", wifiPassword);
        }
        // The raw value is kept as the tag even when it is none of OFF, TIMELAPSE or WAKEUP; in
        // that case the text is not changed. The row shows whenever the key is present.
        tmp = info.split("Camera.Menu.MonitorMode=");
        if (tmp.length > 1) {
            String status = tmp[1].split("\n")[0];
            monitorModeText.setTag(status);
            if ("OFF".equals(status)) {
                monitorModeText.setText(getResources().getString(R.string.xhf_shut_down_without_recording));
            } else if ("TIMELAPSE".equals(status)) {
                monitorModeText.setText(getResources().getString(R.string.xhf_time_lapse_video));
            } else if ("WAKEUP".equals(status)) {
                monitorModeText.setText(getResources().getString(R.string.xhf_wake_up_collision));
            }
            monitorModeParent.setVisibility(View.VISIBLE);
        } else {
            monitorModeParent.setVisibility(View.GONE);
        }
        //GPS速度单位
        tmp = info.split("SpeedUint=");
        // The key is matched exactly as written, SpeedUint=. The speedUnitIndex set here is read
        // by the speed limit block below, so this block has to run first.
        if (tmp.length > 1) {
            String gps_unit = tmp[1].split("\n")[0];
            if (gps_unit.contains("km/h")) {
                speedUnitIndex = 0;
                speedUnitText.setText(R.string.n3_dog_speed_unit_kmh);
            } else if (gps_unit.contains("mph")) {
                speedUnitIndex = 1;
                speedUnitText.setText(R.string.n3_dog_speed_unit_mph);
            }
        }
        //GPS测速提醒
        tmp = info.split("SpeedCamAlert=");
        if (tmp.length > 1) {
            String speed_cam_alert = tmp[1].split("\n")[0];
            if (speed_cam_alert.contains("ON")) {
                speedCameraAlertIndex = 0;
                speedCameraAlertText.setText(R.string.xhf_on);
            } else if (speed_cam_alert.contains("OFF")) {
                speedCameraAlertIndex = 1;
                speedCameraAlertText.setText(R.string.xhf_off);
            }
        }
        // OFF maps to 0 with km/h and to 33 with mph, using the unit decoded above. km/h limits
        // take indexes 1 to 16 and mph limits 17 to 32. The mph values are compared with the
        // string resources, so they follow the resource text. 50 to 90 km use startsWith: 150km/h
        // contains 50km, but with startsWith it passes the 50 branch and reaches index 11.
        tmp = info.split("SpeedLimitAlert=");
        if (tmp.length > 1) {
            String speed_limit_alert = tmp[1].split("\n")[0];
            if (speed_limit_alert.contains("OFF")) {
                if (speedUnitIndex == 0) {
                    speedLimitIndex = 0;
                } else if (speedUnitIndex == 1) {
                    speedLimitIndex = 33;
                }
                speedLimitAlertText.setText(R.string.xhf_off);
            } else if (speed_limit_alert.startsWith("50km")) {
                speedLimitIndex = 1;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
            } else if (speed_limit_alert.startsWith("60km")) {
                speedLimitIndex = 2;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
            } else if (speed_limit_alert.startsWith("70km")) {
                speedLimitIndex = 3;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
            } else if (speed_limit_alert.startsWith("80km")) {
                speedLimitIndex = 4;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
            } else if (speed_limit_alert.startsWith("90km")) {
                speedLimitIndex = 5;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
            } else if (speed_limit_alert.contains("100km")) {
                speedLimitIndex = 6;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
            } else if (speed_limit_alert.contains("110km")) {
                speedLimitIndex = 7;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
            } else if (speed_limit_alert.contains("120km")) {
                speedLimitIndex = 8;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
            } else if (speed_limit_alert.contains("130km")) {
                speedLimitIndex = 9;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
            } else if (speed_limit_alert.contains("140km")) {
                speedLimitIndex = 10;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
            } else if (speed_limit_alert.contains("150km")) {
                speedLimitIndex = 11;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
            } else if (speed_limit_alert.contains("160km")) {
                speedLimitIndex = 12;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
            } else if (speed_limit_alert.contains("170km")) {
                speedLimitIndex = 13;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
            } else if (speed_limit_alert.contains("180km")) {
                speedLimitIndex = 14;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
            } else if (speed_limit_alert.contains("190km")) {
                speedLimitIndex = 15;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
            } else if (speed_limit_alert.contains("200km")) {
                speedLimitIndex = 16;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
            }
            //MPH
            else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_30))) {
                speedLimitIndex = 17;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_35))) {
                speedLimitIndex = 18;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_40))) {
                speedLimitIndex = 19;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_50))) {
                speedLimitIndex = 20;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_55))) {
                speedLimitIndex = 21;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_60))) {
                speedLimitIndex = 22;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_65))) {
                speedLimitIndex = 23;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_75))) {
                speedLimitIndex = 24;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_80))) {
                speedLimitIndex = 25;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_85))) {
                speedLimitIndex = 26;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_90))) {
                speedLimitIndex = 27;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_100))) {
                speedLimitIndex = 28;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_105))) {
                speedLimitIndex = 29;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_110))) {
                speedLimitIndex = 30;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_115))) {
                speedLimitIndex = 31;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
            } else if (speed_limit_alert.contains(getString(R.string.speed_limit_alert_mph_125))) {
                speedLimitIndex = 32;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
            }
        }

        // GMTD values pair with the _sub string resources and GMTA values with the _add ones,
        // giving indexes 0 to 26. Order matters because contains is used: GMTD12, GMTD11 and
        // GMTD10 are tested before GMTD1, so GMTD10 gives index 2 and not 11.
        tmp = info.split("TimeZone=");
        if (tmp.length > 1) {
            String timeZone = tmp[1].split("\n")[0];
            if (timeZone.contains("GMTD12")) {
                timeZoneIndex = 0;
                timeZoneText.setText(R.string.glm_12_sub);
            } else if (timeZone.contains("GMTD11")) {
                timeZoneIndex = 1;
                timeZoneText.setText(R.string.glm_11_sub);
            } else if (timeZone.contains("GMTD10")) {
                timeZoneIndex = 2;
                timeZoneText.setText(R.string.glm_10_sub);
            } else if (timeZone.contains("GMTD9")) {
                timeZoneIndex = 3;
                timeZoneText.setText(R.string.glm_09_sub);
            } else if (timeZone.contains("GMTD8")) {
                timeZoneIndex = 4;
                timeZoneText.setText(R.string.glm_08_sub);
            } else if (timeZone.contains("GMTD7")) {
                timeZoneIndex = 5;
                timeZoneText.setText(R.string.glm_07_sub);
            } else if (timeZone.contains("GMTD6")) {
                timeZoneIndex = 6;
                timeZoneText.setText(R.string.glm_06_sub);
            } else if (timeZone.contains("GMTD5")) {
                timeZoneIndex = 7;
                timeZoneText.setText(R.string.glm_05_sub);
            } else if (timeZone.contains("GMTD4")) {
                timeZoneIndex = 8;
                timeZoneText.setText(R.string.glm_04_sub);
            } else if (timeZone.contains("GMTD3")) {
                timeZoneIndex = 9;
                timeZoneText.setText(R.string.glm_03_sub);
            } else if (timeZone.contains("GMTD2")) {
                timeZoneIndex = 10;
                timeZoneText.setText(R.string.glm_02_sub);
            } else if (timeZone.contains("GMTD1")) {
                timeZoneIndex = 11;
                timeZoneText.setText(R.string.glm_01_sub);
            } else if (timeZone.contains("GMTD00")) {
                timeZoneIndex = 12;
                timeZoneText.setText(R.string.glm_00_sub);
            } else if (timeZone.contains("GMTA01")) {
                timeZoneIndex = 13;
                timeZoneText.setText(R.string.glm_01_add);
            } else if (timeZone.contains("GMTA02")) {
                timeZoneIndex = 14;
                timeZoneText.setText(R.string.glm_02_add);
            } else if (timeZone.contains("GMTA03")) {
                timeZoneIndex = 15;
                timeZoneText.setText(R.string.glm_03_add);
            } else if (timeZone.contains("GMTA04")) {
                timeZoneIndex = 16;
                timeZoneText.setText(R.string.glm_04_add);
            } else if (timeZone.contains("GMTA05")) {
                timeZoneIndex = 17;
                timeZoneText.setText(R.string.glm_05_add);
            } else if (timeZone.contains("GMTA06")) {
                timeZoneIndex = 18;
                timeZoneText.setText(R.string.glm_06_add);
            } else if (timeZone.contains("GMTA07")) {
                timeZoneIndex = 19;
                timeZoneText.setText(R.string.glm_07_add);
            } else if (timeZone.contains("GMTA08")) {
                timeZoneIndex = 20;
                timeZoneText.setText(R.string.glm_08_add);
            } else if (timeZone.contains("GMTA09")) {
                timeZoneIndex = 21;
                timeZoneText.setText(R.string.glm_09_add);
            } else if (timeZone.contains("GMTA10")) {
                timeZoneIndex = 22;
                timeZoneText.setText(R.string.glm_10_add);
            } else if (timeZone.contains("GMTA11")) {
                timeZoneIndex = 23;
                timeZoneText.setText(R.string.glm_11_add);
            } else if (timeZone.contains("GMTA12")) {
                timeZoneIndex = 24;
                timeZoneText.setText(R.string.glm_12_add);
            } else if (timeZone.contains("GMTA13")) {
                timeZoneIndex = 25;
                timeZoneText.setText(R.string.glm_13_add);
            } else if (timeZone.contains("GMTA14")) {
                timeZoneIndex = 26;
                timeZoneText.setText(R.string.glm_14_add);
            }
        }
        // ON gives index 0 and OFF gives 1.
        tmp = info.split("SyncTime=");
        if (tmp.length > 1) {
            String syn_time = tmp[1].split("\n")[0];
            if (syn_time.contains("ON")) {
                timeSyncIndex = 0;
                timeSyncText.setText(R.string.xhf_on);
            } else if (syn_time.contains("OFF")) {
                timeSyncIndex = 1;
                timeSyncText.setText(R.string.xhf_off);
            }
        }
        tmp = info.split("PosSetting_Add");
        if (tmp.length > 1) {
            String add = tmp[1].split("\n")[0];
            if (!add.contains("ON")) {
                add.contains("OFF");
            }
        }
        tmp = info.split("PosSetting_DelLast");
        if (tmp.length > 1) {
            String add = tmp[1].split("\n")[0];
            if (!add.contains("ON")) {
                add.contains("OFF");
            }
        }
        tmp = info.split("PosSetting_DelAll");
        if (tmp.length > 1) {
            String add = tmp[1].split("\n")[0];
            if (!add.contains("ON")) {
                add.contains("OFF");
            }
        }

        // The flicker map is built only when the key is present, and the matched key becomes
        // videoHzText's tag.
        tmp = info.split("Camera.Menu.Flicker=");
        if (tmp.length > 1) {
            String flicker = tmp[1].split("\n")[0];
            flickerMap = SettingOptions.getPowerFrequencies(this);
            for (String key : flickerMap.getMap().keySet().toArray(new String[]{})) {
                if (flicker.toUpperCase().contains(key.toUpperCase())) {
                    videoHzText.setText(flickerMap.getMap().get(key));
                    videoHzText.setTag(key);
                    break;
                }
            }
        }
        // Upper-casing lets values such as off or On match too.
        tmp = info.split("Camera.Menu.VideoSOS=");
        if (tmp.length > 1) {
            String video_sos_Level = tmp[1].split("\n")[0];
            if (video_sos_Level.toUpperCase().contains("OFF")) {
                videoSosState = 1;
                videoSosText.setText(getResources().getString(R.string.xhf_off));
            } else if (video_sos_Level.toUpperCase().contains("ON")) {
                videoSosState = 0;
                videoSosText.setText(getResources().getString(R.string.xhf_on));
            }
        }
        tmp = info.split("Camera.Menu.Volume=");
        if (tmp.length > 1) {
            String volume = tmp[1].split("\n")[0];
            // A value made only of digits is used as the volume. Anything else, empty too, falls
            // back to 5, the same as the field's default.
            if (Pattern.compile("^[0-9]+$").matcher(volume).matches()) {
                volumeLevel = Integer.parseInt(volume);
                volumeSeekBar.setProgress(volumeLevel);
            } else {
                volumeLevel = 5;
                volumeSeekBar.setProgress(volumeLevel);
            }
        }
        // Every non-digit is stripped before parsing, so +2 and -2 both give progress 2, and a
        // value without digits gives 6. The EV row shows only when the key is present.
        tmp = info.split("Camera.Menu.EV=");
        if (tmp.length > 1) {
            findViewById(R.id.dvr_ev_set_parent).setVisibility(View.VISIBLE);
            String ev = tmp[1].split("\n")[0];
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(ev);
            ev = matcher.replaceAll("").trim();
            if (!TextUtils.isEmpty(ev)) {
                evSeekBar.setProgress(Integer.parseInt(ev));
            } else {
                evSeekBar.setProgress(6);
            }
        } else {
            findViewById(R.id.dvr_ev_set_parent).setVisibility(View.GONE);
        }
        // Reads firmwareInfo, the intent's text, and checks the whole remainder after the key
        // rather than a single line. Nothing is shown when no version code built
        // videoResolutionMap.
        tmp = firmwareInfo.split("Camera.Menu.VideoRes=");
        if (tmp.length > 1 && videoResolutionMap != null) {
            for (String key : videoResolutionMap.getMap().keySet().toArray(new String[]{})) {
                if (tmp[1].toUpperCase().contains(key.toUpperCase())) {
                    videoResolutionText.setText(videoResolutionMap.getMap().get(key));
                    videoResolutionText.setTag(key);
                    break;
                }
            }
        }
        // Any value without ON clears the switch. The row shows only when the key is present in
        // the intent's text.
        tmp = firmwareInfo.split("Camera.Menu.FormatCardOnTime=");
        if (tmp.length > 1) {
            String onTimeLevel = tmp[1].split("\n")[0];
            if (onTimeLevel != null && onTimeLevel.contains("ON")) {
                format30DaysSwitch.setChecked(true);//开启
            } else {
                format30DaysSwitch.setChecked(false);//关闭
            }
            format30DaysParent.setVisibility(View.VISIBLE);
        } else {
            format30DaysParent.setVisibility(View.GONE);
        }
        // Same rule for the headlight reminder switch.
        tmp = firmwareInfo.split("Camera.Menu.HeadlightAlert=");
        if (tmp.length > 1) {
            String onHeadlightAlert = tmp[1].split("\n")[0];
            if (onHeadlightAlert != null && onHeadlightAlert.contains("ON")) {
                headlightSwitch.setChecked(true);//开启
            } else {
                headlightSwitch.setChecked(false);//关闭
            }
            headlightReminderParent.setVisibility(View.VISIBLE);
        } else {
            headlightReminderParent.setVisibility(View.GONE);
        }
        // Shown only when the key is present; the options come from
        // SettingOptions.getParkingDurations.
        tmp = info.split("Camera.Menu.DriverAlert=");
        if (tmp.length > 1) {
            fatigueDrivingParent.setVisibility(View.VISIBLE);
            String driveAlertLevel = tmp[1].split("\n")[0];
            driverAlertMap = SettingOptions.getParkingDurations(this);
            for (String key : driverAlertMap.getMap().keySet().toArray(new String[]{})) {
                if (driveAlertLevel.toUpperCase().contains(key.toUpperCase())) {
                    fatigueDrivingText.setText(driverAlertMap.getMap().get(key));
                    fatigueDrivingText.setTag(key);
                    break;
                }
            }
        } else {
            fatigueDrivingParent.setVisibility(View.GONE);
        }
        // Same for the screen row, with options from SettingOptions.getTimelapseIntervals.
        tmp = info.split("Camera.Menu.LCDPower=");
        if (tmp.length > 1) {
            screenProtectParent.setVisibility(View.VISIBLE);
            String screenProtectLevel = tmp[1].split("\n")[0];
            lcdPowerMap = SettingOptions.getTimelapseIntervals(this);
            for (String key : lcdPowerMap.getMap().keySet().toArray(new String[]{})) {
                if (screenProtectLevel.toUpperCase().contains(key.toUpperCase())) {
                    screenProtectText.setText(lcdPowerMap.getMap().get(key));
                    screenProtectText.setTag(key);
                    break;
                }
            }
        } else {
            screenProtectParent.setVisibility(View.GONE);
        }
        // The switch is disabled while its request runs and enabled again on both reply and error,
        // so a second toggle cannot start before the first one finishes.
        soundRecordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, boolean isON) {
                button.setEnabled(false);
                CameraApi.getInstance().setSoundRecord(DvrSettingActivity.this, isON, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: sound record exception---" + e.getMessage());
                        button.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        button.setEnabled(true);
                        Log.i(TAG, "onResponse: sound record response---" + response);
                        if (response.contains(AppState.RESPONSE_OK)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
            }
        });
        // Sends 01 to turn flip on and 11 to turn it off, matching the values parsed above. This
        // listener shows its toasts directly instead of through messageHandler.
        flipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, boolean isON) {
                button.setEnabled(false);
                String ON = "01";//开启翻转
                String OFF = "11";//取消翻转
                String statusON = isON ? ON : OFF;
                CameraApi.getInstance().setMirrorFlip(DvrSettingActivity.this, statusON, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        button.setEnabled(true);
                        ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onResponse(String response) {
                        button.setEnabled(true);
                        if (response.contains(AppState.RESPONSE_OK)) {
                            ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_success), Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });

        // Only onStopTrackingTouch sends, so a drag produces one setVolume request with the final
        // position.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CameraApi.getInstance().setVolume(DvrSettingActivity.this, seekBar.getProgress(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(AppState.RESPONSE_OK)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
            }
        });

        // Same for EV; the final progress is sent as the EV value.
        evSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CameraApi.getInstance().setEv(DvrSettingActivity.this, seekBar.getProgress(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(AppState.RESPONSE_OK)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
            }
        });
        // Stores m_setting under c_model in the application context's preferences each time the
        // menu values are applied.
        DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_setting");
        // Unlike the sound record switch, this switch stays enabled while its request runs.
        format30DaysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setFormatCardOnTime("ON");//开启
                } else {
                    setFormatCardOnTime("OFF");//关闭
                }
            }
        });
        headlightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setHeadlightAlert("ON");//开启
                } else {
                    setHeadlightAlert("OFF");//关闭
                }
            }
        });
    }

    /**
     * Clicks on the firmware version row are ignored before throttling. Any other click within 500
     * ms of the last accepted one shows a toast and is dropped. Back, agreement and firmware
     * upgrade are handled here, and every other id goes to RecordStatusCallback. Example: with
     * clicks at 1000, 1300 and 1600 ms, the second is refused because 300 is below 500, and the
     * third is accepted because 600 is not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dvr_firmware_version_parent:
                return;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (elapsed < 500) {
            ToastUtils.show(this, getResources().getString(R.string.click_more), Toast.LENGTH_SHORT);
            return;
        } else {
            lastClickTime = now;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;

            case R.id.app_agreement:
                // Built once with the agree button hidden, then reused; show is skipped while the
                // dialog is already showing.
                if (agreementDialog == null) {
                    agreementDialog = new AgreementDialog(this);
                    agreementDialog.setShowAgree(false);
                    agreementDialog.init();
                    agreementDialog.setCancelText(getResources().getString(R.string.cancel));
                }
                if (!agreementDialog.isShowing()) {
                    agreementDialog.show();
                }
                return;
            case R.id.firmware_upgrade_parent:
                // Both storage permissions are requested. checkFirmwareUpgrade runs only if all of
                // them are granted; otherwise a toast is shown.
                new RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (!granted) {
                                Log.i(TAG, "permissionSuccess: 失败授予定位或者SD权限");
                                ToastUtils.show(DvrSettingActivity.this, "禁止SD权限将无法更新最新固件包", Toast.LENGTH_SHORT);
                            } else {
                                checkFirmwareUpgrade();
                            }
                        });
                return;
        }
        // Each remaining row click first fetches the record status. The callback receives this
        // activity and the clicked view id.
        CameraApi.getInstance().getRecordStatus(this, new RecordStatusCallback(this, v.getId()));
    }

    /**
     * Opens SettingSelectActivity with the title, setting key, option map and hidden characters.
     * The requestCode comes back in onActivityResult to choose the row to update.
     * shouldRefreshOnResume is cleared first, so the pause that follows keeps the camera in
     * setting mode.
     */
    final void openSelectActivity(String rightText, String key, String hiddenCharSequence, SerializableLinkMap serializableLinkMap, int requestCode) {
        shouldRefreshOnResume = false;
        Intent intent = new Intent(this, SettingSelectActivity.class);
        intent.putExtra("title", rightText);
        intent.putExtra("key", key);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mSerializableLinkMap", serializableLinkMap);
        bundle.putSerializable("mHiddenChars", hiddenCharSequence);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * On RESULT_OK, requestCodes 40 to 47 choose, in order, the video size, record time, time
     * stamp, flicker, G-sensor, monitor mode, fatigue driving and screen rows. The value extra
     * becomes the text and the key extra the tag. Other codes, and any result other than
     * RESULT_OK, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 40) {
                videoResolutionText.setText(data.getStringExtra("value"));
                videoResolutionText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 41) {
                videoRecordTimeText.setText(data.getStringExtra("value"));
                videoRecordTimeText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 42) {
                timeStampText.setText(data.getStringExtra("value"));
                timeStampText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 43) {
                videoHzText.setText(data.getStringExtra("value"));
                videoHzText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 44) {
                gSensorText.setText(data.getStringExtra("value"));
                gSensorText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 45) {
                monitorModeText.setText(data.getStringExtra("value"));
                monitorModeText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 46) {
                fatigueDrivingText.setText(data.getStringExtra("value"));
                fatigueDrivingText.setTag(data.getStringExtra("key"));
            } else if (requestCode == 47) {
                screenProtectText.setText(data.getStringExtra("value"));
                screenProtectText.setTag(data.getStringExtra("key"));
            }
        }
    }

    /**
     * Forwards touches anywhere in the row to the seek bar. The hit rectangle is in the parent's
     * coordinates, and touches more than 500 px above or below it are not handled. y is moved to
     * the bar's middle, and x is shifted by the bar's left edge and clamped. Example: with left 40
     * and width 600, a touch at x 20 gives 0, x 300 gives 260 and x 700 gives 600.
     */
    private void bindSeekBarTouch(int layoutId, SeekBar seekBar) {
        findViewById(layoutId).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                if (event.getY() < (rect.top - 500) || event.getY() > (rect.bottom + 500)) {
                    return false;
                }
                // 控件的准确高度为所求出的矩形的中心点高度
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                // The copy is recycled after dispatch because MotionEvent.obtain takes it from a
                // shared pool.
                MotionEvent event2 = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x,
                        y, event.getMetaState());
                boolean handled = seekBar.onTouchEvent(event2);
                event2.recycle();
                return handled;
            }
        });
    }

    /**
     * BaseActivity.isResumed is cleared after the default back handling, which finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaseActivity.isResumed = false;
    }

    /**
     * Only sd_format messages have an effect: status=0 shows the success toast, and any other
     * status shows the fail toast. Example: sd_format,status=0 gives success and
     * sd_format,status=1 gives failure. Both toasts go through messageHandler, so they run on that
     * handler's thread.
     */
    @Override
    public void onStreamStatus(String statusString) {
        if (!TextUtils.isEmpty(statusString) && statusString.contains("sd_format")) {
            //onStreamStatus---> sd_format,status=0
            if (statusString.contains("status=0")) {
                Log.i(TAG, "onStreamStatus: 格式化SD成功");
                messageHandler.sendEmptyMessage(MSG_FORMAT_SD_OK);
            } else {
                messageHandler.sendEmptyMessage(MSG_FORMAT_SD_FAIL);
            }
        }
    }

}
