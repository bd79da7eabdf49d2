/*
 * Runs the live-preview screen for a Wi-Fi dash camera. It picks a stream URL, plays it through
 * the GSY/Ijk player, and sends camera commands (capture, video shot, record toggle, lock, route
 * switch) as CameraApi HTTP calls whose callbacks update the UI and shared flags. A connected
 * Wi-Fi client (seen by WifiState) or a matching P2P group owner (seen by
 * onConnectionInfoAvailable) leads to startStreamByMode. That starts UdpService and posts
 * MSG_GET_RECORDER_MENU, whose menu parse ends in parseFirmwareVersion, then playDvr, then
 * startVideoPlayback; onPrepared then schedules recording and a cover save. Most deferred steps go
 * through messageHandler on the main thread, and the steps share the static currentState,
 * mRearStatus, isRecording, isCaptureOk and several static DvrApp fields. UdpService pushes stream
 * on/off and reverse-gear events, which re-fetch the menu, release the player or run
 * CameraSwitchTask; the lifecycle methods cancel queued messages, the polling timer and the
 * services.
 */
package com.ixretix.vallator.ui.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.activity.ConnectActivity;
import com.ixretix.vallator.ui.activity.LocalDateWebViewActivity;
import com.ixretix.vallator.ui.activity.SharePicActivity;
import com.ixretix.vallator.ui.widget.EmptyControlVideo;
import com.ixretix.vallator.ui.widget.LocationPermissionDialog;
import com.ixretix.vallator.ui.widget.SettingDialog;
import com.ixretix.vallator.utils.AppInfo;
import com.ixretix.vallator.utils.ClickUtils;
import com.ixretix.vallator.utils.DeviceUtils;
import com.ixretix.vallator.utils.FadeAnimator;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.FullScreenController;
import com.ixretix.vallator.utils.DisplayUtils;
import com.ixretix.vallator.utils.StorageUtils;
import com.ixretix.vallator.utils.ThrottleUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.dao.FileBrowserDao;
import dvr.oneed.com.ait_wifi_lib.net.SocketClient;
import dvr.oneed.com.ait_wifi_lib.settings.AppConstants;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;
import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;
import dvr.oneed.com.ait_wifi_lib.wifi.WifiStatus;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements every listener it hands itself to: clicks, socket responses (stored or logged only),
 * setting-dialog buttons, UDP stream status, P2P connection info and player black-screen or stop
 * events. The top-edge ParallaxBack annotation goes with the two ParallaxHelper calls at the end
 * of onCreate, which set layout type and edge mode to 0.
 */
@ParallaxBack(edge = ParallaxBack.Edge.TOP)
public class DeviceActivity extends BaseActivity implements View.OnClickListener, SocketClient.SocketListener,
        SettingDialog.ActionListener, UdpService.UdpStatusListener, WifiP2pManager.ConnectionInfoListener, EmptyControlVideo.VideoStateListener {

    /**
     * 是否显示截图的界面
     */
    public static final int REQUEST_CODE_DISPLAY_SNAP_IMAGEVIEW = 34;
    /**
     * Current camera route: 0 for FRONT, 1 for MID, 2 for REAR, matching the PreViewMode parsing.
     * It is static, so it survives across instances. CameraSwitchTask reads it on its background
     * thread. It is a different field from AppConstants.deviceFamily.
     */
    public static int currentState;
    /**
     * Posted 500 ms after the player's onAutoComplete callback.
     */
    private static final int MSG_GOTO_HOME = 35;
    private static final String TAG = "DeviceActivity";
    /**
     * These codes are the what values for messageHandler. The literal 100 is also used: the
     * record-status poller posts it to set the record icon from the main thread.
     */
    private static final int MSG_PREVIEW_SWTICH_FRONT = 1;
    private static final int MSG_GET_RECORDER_MENU = 2;
    private static final int MSG_CATCH_TIMER = 3;
    private static final int MSG_CATCH_PIC = 4;
    private static final int MSG_RECORD_CHANGE = 5;
    private static final int MSG_START_PREVIEW = 6;
    private static final int MSG_SWITCH_CATCH_PIC = 7;
    private static final int MSG_VIDEO_SHOT_DONE = 8;
    private static final int MSG_PHOTO_TAKEN = 80;
    private static final int MSG_RECONNECT = 9;
    private static final int MSG_START_VIDEO_PLAYBACK = 10;
    private static final int MSG_RECORD_REAR_TIME = 11;
    private static final int MSG_START_RECORDING = 12;
    private static final int MSG_SDCARD_NO_EXIST = 13;
    private static final int MSG_SDCARD_MEMORY_NOT_ENOUGH = 14;
    private static final int MSG_START_RECOED = 15;
    private static final int MSG_SWITCH_TO_REAR_RECODE = 16;
    private static final int MSG_CAPTURE_READY = 17;
    private static final int MSG_SWITCH_CAMERA_TIMER = 18;
    private static final int MSG_RETURN_TO_CAMERA = 19;
    private static final int MSG_STREAM_OFF = 21;
    /**
     * In milliseconds. This is the fallback wait after an accepted video-shot request, so raising
     * it keeps the loading dialog up longer when nothing else closes it.
     */
    private static final int TIMEOUT = 23000;
    /**
     * In milliseconds. Capture uses it for two delays: MSG_CAPTURE_READY from onAfter and
     * MSG_PHOTO_TAKEN after a successful shot. Changing it moves both.
     */
    private static final int HINT_TAKE_PHOTO = 3000;
    /**
     * mMediaType is compared with these. MSG_VIDEO_SHOT_DONE queues MSG_RECORD_REAR_TIME only for
     * VIDEO, and MSG_PHOTO_TAKEN only for PHOTO. Both also need a non-empty catchMediaLists.
     */
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_PHOTO = 2;
    /**
     * Static, so it persists across instances. It starts at 1 and onCancelClick sets it back to 1;
     * onOkClick exits the screen only while it equals 1.
     */
    private static int mCurrentMode = 1;
    private static final String KEY_CAMERA_REAR_RECORD = "Recording";
    /**
     * onActivityResult only logs a RESULT_OK return for this code; the preview is not restarted
     * there.
     */
    private static final int REQUEST_CODE_LOCAL_FILE_BROWSER = 32;

    private ImageView mImgBack;
    private ArrayList<FileBrowser> mAllMediaDatas;
    private ImageView mIvDvrSetting;
    private View vertical_full_screen;
    private FrameLayout mediaLayout;
    private ImageView mImgLock;
    BluetoothAdapter mBluetoothAdapter;
    private ImageView mIvSwitchCamera;
    /**
     * onResume sets it to the v3 RTSP path and startStreamByMode rebuilds it per mode. It is
     * copied into mMediaUrl, which is the value the player actually uses.
     */
    private String mLiveStreamUrl;
    private ImageView mImgLock2;
    private ImageView mIvNSwitchCamera;
    /**
     * Holds the last OK menu reply, with a separately fetched firmware reply appended when the
     * menu lacked one. openDvrSettings passes it to DvrSettingActivity as the menu-info extra.
     */
    private String mRecorderMenu;
    private ImageView mDeviceShotIv;
    /**
     * Created once in onCreate. It is registered in onResume and unregistered in onPause, so
     * network events reach it only while the screen is resumed.
     */
    private WifiState wifiStateReceiver;
    WifiManager mWifiManager;
    String mDeviceName;
    private View mTitileBar;
    String mWifiPassword;
    /**
     * Both are replaced on every requestWifiP2pConnectionInfo call. Each retry therefore asks
     * through a freshly initialised channel.
     */
    private WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;
    String mDeviceId;
    private TextView mTvVersion;
    /**
     * Passed to the player's setUp in startVideoPlayback, which does nothing while it is null.
     * onResume, startStreamByMode, onStreamStatus and CameraSwitchTask rewrite it.
     */
    String mMediaUrl;
    private ConstraintLayout mLayoutDevice;
    private UserWifi mUserWifi;
    /**
     * Rebuilt in each onResume. takePhoto and requestVideoShot receive it, and CameraSwitchTask
     * reads its switch URLs from it on a background thread.
     */
    AppState mAppState;
    /**
     * onStop disconnects it and detaches its listener when it is non-null.
     */
    SocketClient mSocketClient;
    private FileBrowserDao fileBrowserDao;
    SettingDialog mConnectDialog;
    private ImageView mIvSnap;
    /**
     * Loading dialog for a video shot. MSG_RECORD_CHANGE shows it after an OK reply, and
     * MSG_VIDEO_SHOT_DONE or MSG_SWITCH_TO_REAR_RECODE closes it.
     */
    SettingDialog mCatchLoading;
    private ImageView mIvVoice;
    private ImageButton mImageBtnLeft;
    private ImageButton mImageBtnRight;
    private ImageView mIvImageCacth;
    private ImageView mIvRecord;
    /**
     * Created empty in initListener, but only when an active network exists; otherwise it stays
     * null. A null or empty list stops the two MSG_RECORD_REAR_TIME scheduling paths.
     */
    private ArrayList<FileBrowser> catchMediaLists;
    private int mMediaType;
    /**
     * Holds the record click sound; playRecordSound releases the previous instance before creating
     * the next one.
     */
    MediaPlayer mediaPlayer;
    private LinearLayout mTvPhotoGallery;
    /**
     * mRecordStatusTimer and mRecordStatusTask are created together in startRecordStatusPolling
     * and nulled together in stopRecordStatusPolling. The null checks keep a second start from
     * scheduling a second task.
     */
    private Timer mRecordStatusTimer;
    private TimerTask mRecordStatusTask;
    private ConnectivityManager mConnectivityManager;
    /**
     * Scratch array reused by every split in the menu parse and in parseFirmwareVersion; its
     * content means nothing between steps.
     */
    String[] keyLists;
    /**
     * Intent for UdpService, created on the first startStreamByMode. onPause and onStop stop the
     * service and null the field, so the next stream start makes a new intent.
     */
    private Intent mIntent;
    private EmptyControlVideo mVideoPlayer;
    /**
     * True from onResume until onPause. WifiState acts on a CONNECTED state only while it is true,
     * but acts on DISCONNECTED regardless.
     */
    private boolean m_bReceiverState;
    /**
     * Rear-status token from the last OK getRearStatus reply, or empty when the key is absent.
     * CameraSwitchTask and both switch helpers choose their route from it.
     */
    private String mRearStatus;
    /**
     * Dismissed when the stream comes up (P2P match, onPrepared, client connect) and in onPause.
     * WifiState calls setState(0) on it for the type-0 case on Android P and later.
     */
    private LocationPermissionDialog mLocationPermissionDialog;
    private TextView agreementText;
    private ImageView mIvVcr;
    /**
     * Non-null only while the recording animation runs, because hideRecordingIndicator nulls it
     * after stopping it. showRecordingIndicator relies on this to avoid restarting a running
     * animation.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * onBackPressed treats a state of 0, or a null controller, as the case in which back leaves
     * the screen.
     */
    private FullScreenController fullScreenController;
    private FrameLayout mLlTitle;
    private LinearLayout mRlRightContral;
    public boolean isActive = false;
    private int mLanguageState = 0;
    /**
     * The literal is only the initial value; onResume replaces it with mAppState.getCameraIp()
     * before any stream URL is built from it.
     */
    String mNetworkAddress = "192.72.1.1";
    /**
     * Set true just before a file browser opens and reset in onResume.
     */
    boolean mIsJumping = false;
    /**
     * Written only by the start, stop and poll callbacks from the camera's replies; it is never
     * set locally before a request.
     */
    private boolean isRecording = false;
    private int mCatchState = 0;
    private int mDeviceType = 0;
    /**
     * Gate for capture clicks. It is false from takePhoto's onBefore until a reply, an error,
     * MSG_CAPTURE_READY or MSG_PHOTO_TAKEN sets it back. onResume also resets it to true, so a
     * capture left pending across a pause cannot leave the button dead.
     */
    private boolean isCaptureOk = true;
    private boolean isAdjustPlayer = true;
    /**
     * Set true when a route switch starts and reset in onResume. Only MSG_START_PREVIEW reads it;
     * the MSG_START_RECORDING that onPrepared posts does not check it.
     */
    private boolean mNoRecord = false;
    /**
     * Set true once a menu reply contains the UIMode key, and false on a menu request error.
     */
    boolean m_bConnectingState = false;
    private int retryCount = 0;
    private String mViewTime = "Time:=====>";
    /**
     * Taken from firmware flag position 0. When it is false, a capture click shows the
     * not-supported toast instead of queuing MSG_CATCH_PIC.
     */
    private boolean mIsSupport = true;
    private final int MSG_SAVE_COVER = 24;
    private final int MSG_VIDEO_PREPARED = 25;
    private final int MSG_CAPTURE_PREPARED = 26;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * creating the activity, the main thread. Every delayed step and every hop back from a Timer
     * thread passes through it.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_RECORDER_MENU:
                    // Fetches the device menu. Each key is read by splitting on "Key=" and keeping
                    // the text up to the next newline, so a key that appears twice uses its first
                    // occurrence.
                    CameraApi.getInstance().getRecorderMenu(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取记录仪菜单---" + e.getMessage());
                            // A transport error clears the connecting flag but schedules no retry;
                            // only non-OK replies are retried.
                            m_bConnectingState = false;
                            Log.e(TAG, "失败===》》获取记录仪菜单");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 获取记录仪菜单---" + response);
                            if (response.contains(AppState.RESPONSE_OK)) {
                                Log.e(TAG, "成功获取记录仪菜单");
                                retryCount = 0;
                                mRecorderMenu = response;
                                // 解析预览模式
                                String[] split = response.split("Camera.Menu.PreViewMode=");
                                if (split.length > 1) {
                                    // Example: a reply holding "Camera.Menu.PreViewMode=REAR\n"
                                    // gives split[1] beginning with "REAR\n", so preViewMode is
                                    // "REAR" and currentState becomes 2. Any value other than the
                                    // three names leaves currentState unchanged.
                                    String preViewMode = split[1].split("\n")[0];
                                    if ("FRONT".equals(preViewMode)) {
                                        currentState = 0;
                                    } else if ("MID".equals(preViewMode)) {
                                        currentState = 1;
                                    } else if ("REAR".equals(preViewMode)) {
                                        currentState = 2;
                                    }
                                }
                                keyLists = response.split("Camera.Menu.UIMode=");
                                if (keyLists.length > 1) {
                                    Log.i(TAG, "onResponse: VideoMode");
                                    // A menu with the UIMode key starts DvrInitService and the 5 s
                                    // status poll. The poll start checks for an existing task, so
                                    // later menu replies do not stack timers.
                                    m_bConnectingState = true;
                                    Intent intent = new Intent(DeviceActivity.this, DvrInitService.class);
                                    startService(intent);
                                    Log.e(TAG, "即将播放执行播放视频");
                                    startRecordStatusPolling();
                                }
                                keyLists = response.split("DeviceLanguage=");
                                if (keyLists.length > 1) {
                                    // When DeviceLanguage is absent, DvrApp.deviceLanguage becomes "0".
                                    DvrApp.deviceLanguage = keyLists[1].split("\n")[0];
                                } else {
                                    DvrApp.deviceLanguage = "0";
                                }
                                keyLists = response.split("DeviceType=");
                                if (keyLists.length > 1) {
                                    DvrApp.deviceType = keyLists[1].split("\n")[0];
                                } else {
                                    DvrApp.deviceType = "";
                                }
                                // An absent DeviceType sets deviceType to "", which is not equal to the
                                // excluded value, so the sync still runs.
                                if (!"AE-DC4328-K5".equals(DvrApp.deviceType)) {
                                    CameraApi.getInstance().syncDeviceSettings(DeviceActivity.this, null);
                                }
                                // 解析是否是回放 （0表示非回放，1表示回放）
                                keyLists = response.split("PlayBackMode=");
                                // PlayBackMode "1" hides both switch buttons. Any other value
                                // shows the second button, and shows the main one only in
                                // portrait. When the key is absent, only the main button is forced
                                // visible, whatever the orientation.
                                if (keyLists.length > 1) {
                                    DvrApp.playBackMode = keyLists[1].split("\n")[0];
                                    if ("1".equals(DvrApp.playBackMode)) {
                                        mIvSwitchCamera.setVisibility(View.GONE);
                                        mIvNSwitchCamera.setVisibility(View.GONE);
                                    } else {
                                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            mIvSwitchCamera.setVisibility(View.VISIBLE);
                                        } else {
                                            mIvSwitchCamera.setVisibility(View.GONE);
                                        }
                                        mIvNSwitchCamera.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    DvrApp.playBackMode = "";
                                    mIvSwitchCamera.setVisibility(View.VISIBLE);
                                }
                                // 菜单不带版本信息时需要单独获取
                                if (response.toUpperCase().contains("FWVERSION=")) {
                                    parseFirmwareVersion(response);
                                } else {
                                    // playDvr is reached only through parseFirmwareVersion. On
                                    // this path the preview therefore starts only if getFwVersion
                                    // succeeds and its reply contains the version key; an error
                                    // only logs.
                                    CameraApi.getInstance().getFwVersion(DeviceActivity.this, new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            Log.i(TAG, "onError: getFWVersion获取失败");
                                        }

                                        @Override
                                        public void onResponse(String response1) {
                                            if (response1.toUpperCase().contains("FWVERSION=")) {
                                                // The firmware reply is appended so that the
                                                // settings screen, which receives mRecorderMenu,
                                                // also sees the version line.
                                                mRecorderMenu = mRecorderMenu + response1;
                                                parseFirmwareVersion(response1);
                                            }
                                        }
                                    });
                                }
                                // 解析是否开启声音
                                keyLists = response.split("Camera.Menu.SoundRecord=");
                                // The checks use contains, with ON tested first; a value holding
                                // neither leaves the icon as it was.
                                if (keyLists.length > 1) {
                                    String status = keyLists[1].split("\n")[0];
                                    if (status.contains("ON")) {
                                        mIvVoice.setImageResource(R.drawable.weimi_recordvoice);
                                    } else if (status.contains("OFF")) {
                                        mIvVoice.setImageResource(R.drawable.weimi_unrecordvoice);
                                    }
                                }
                            } else {
                                Log.i(TAG, "onResponse: 重复获取记录仪菜单");
                                // Example: the first non-OK reply makes the count 1 and retries
                                // after 1 s, and so does the fifth (count 5). The sixth gives 6,
                                // which stops retrying, so six attempts run in all. Only an OK
                                // reply resets the count.
                                retryCount++;
                                if (retryCount <= 5) {
                                    messageHandler.sendEmptyMessageDelayed(MSG_GET_RECORDER_MENU, 1000);
                                }
                            }
                        }
                    });
                    break;
                case MSG_START_VIDEO_PLAYBACK:
                    // Queued by playDvr 200 ms after a firmware parse; it rebuilds the player and
                    // starts the stream.
                    startVideoPlayback();
                    break;
                case MSG_STREAM_OFF:
                    if (mVideoPlayer != null) {
                        // Sent when the UDP stream reports "off". Polling stops along with release().
                        mVideoPlayer.release();
                        stopRecordStatusPolling();
                    }
                    break;
                case MSG_SAVE_COVER:
                    // Sent 500 ms after onPrepared. The cover frame is saved only if the player
                    // reports playing at that moment; otherwise the message is dropped.
                    if (mVideoPlayer != null && mVideoPlayer.getGSYVideoManager() != null
                            && mVideoPlayer.getGSYVideoManager().isPlaying()) {
                        FileUtils.saveDeviceCover(DeviceActivity.this, mVideoPlayer, mUserWifi);
                    }
                    break;
                case MSG_PHOTO_TAKEN:
                    isCaptureOk = true;
                    // The pending MSG_RECORD_REAR_TIME is removed before being re-posted, so
                    // repeated captures keep a single one, 5 s after the latest.
                    if (catchMediaLists != null && catchMediaLists.size() > 0 && mMediaType == MEDIA_TYPE_PHOTO) {
                        messageHandler.removeMessages(MSG_RECORD_REAR_TIME);
                        messageHandler.sendEmptyMessageDelayed(MSG_RECORD_REAR_TIME, 5000);
                    }
                    break;
                // Sent from the Timer thread's poll callback when the status is not Standby, so
                // the icon change runs on the main thread.
                case 100:
                    // 录像状态轮询确认正在录像
                    if (mIvRecord != null) {
                        mIvRecord.setImageResource(R.drawable.weimi_dvr_record);
                    }
                    break;
                case MSG_CATCH_PIC:
                    // Checks the SD card first. ON goes on to takePhoto, OFF shows a toast, and
                    // any other value or a status error does nothing. In those cases onBefore
                    // never ran, so isCaptureOk keeps its earlier value.
                    CameraApi.getInstance().getSdStatus(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            String[] sdinfo = response.split("Camera.Menu.SDInfo=");
                            if (sdinfo.length > 1) {
                                String[] split = sdinfo[1].split("\n");
                                if (split.length > 0) {
                                    String status = split[0];
                                    if (!TextUtils.isEmpty(status) && status.equals("ON")) {
                                        // isCaptureOk is false from the moment the request is
                                        // built. If it is still false when the request ends, it is
                                        // set back to true 3 s later through
                                        // MSG_CAPTURE_READY.
                                        CameraApi.getInstance().takePhoto(mAppState, new StringCallback() {
                                            @Override
                                            public void onAfter() {
                                                super.onAfter();
                                                // 恢复抓拍按钮状态
                                                if (!isCaptureOk) {
                                                    messageHandler.removeMessages(MSG_CAPTURE_READY);
                                                    messageHandler.sendEmptyMessageDelayed(MSG_CAPTURE_READY, HINT_TAKE_PHOTO);
                                                }
                                            }

                                            @Override
                                            public void onBefore(Request request) {
                                                super.onBefore(request);
                                                // 禁用抓拍按钮（提前于网络请求）
                                                isCaptureOk = false;
                                            }

                                            @Override
                                            public void onError(Call call, Exception e) {
                                                DebugLog.log(e + "------getPhotoShot");
                                                ToastUtils.show(DeviceActivity.this, getString(R.string.dvr_catch_pic_fail), Toast.LENGTH_SHORT);
                                                // An error re-enables capture at once, so the
                                                // following onAfter finds isCaptureOk true and
                                                // queues no MSG_CAPTURE_READY.
                                                isCaptureOk = true;
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                Log.i(TAG, "onResponse: 抓拍---" + response);
                                                if (response.contains(AppState.RESPONSE_OK)) {
                                                    // On success the button is re-enabled immediately.
                                                    // The 3 s MSG_PHOTO_TAKEN then re-enables again
                                                    // and may queue MSG_RECORD_REAR_TIME.
                                                    messageHandler.removeMessages(MSG_PHOTO_TAKEN);
                                                    messageHandler.sendEmptyMessageDelayed(MSG_PHOTO_TAKEN, HINT_TAKE_PHOTO);
                                                    DebugLog.log("capture------ok");
                                                    isCaptureOk = true;
                                                    Log.i(TAG, "onResponse: 抓拍成功");
                                                    // Grabs the current frame from mVideoPlayer into
                                                    // mIvSnap. A click on mIvSnap later shares the file
                                                    // at FileUtils.snapshotPath.
                                                    FileUtils.takeSnapshot(DeviceActivity.this, mVideoPlayer, mIvSnap);
                                                } else {
                                                    ToastUtils.show(DeviceActivity.this, getString(R.string.dvr_catch_pic_fail), Toast.LENGTH_SHORT);
                                                    isCaptureOk = true;
                                                }
                                            }
                                        });
                                    } else if (!TextUtils.isEmpty(status) && status.equals("OFF")) {
                                        Log.i(TAG, "onResponse: 无SD卡");
                                        ToastUtils.show(DeviceActivity.this, "无SD卡", Toast.LENGTH_LONG);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }
                    });
                    break;
                case MSG_RECORD_CHANGE:
                    // Reached from a long press on the capture button. The click sound plays
                    // before the request, whatever the camera answers.
                    playRecordSound();
                    CameraApi.getInstance().requestVideoShot(mAppState, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            DebugLog.log(e + "------getVideoShot");
                        }

                        @Override
                        public void onResponse(String response) {
                            DebugLog.log(response + "------getVideoShot");
                            if (response.contains(AppState.RESPONSE_OK)) {
                                messageHandler.removeMessages(MSG_VIDEO_SHOT_DONE);
                                // If nothing else dismisses it, MSG_VIDEO_SHOT_DONE closes the loading
                                // dialog after TIMEOUT, which is 23 s.
                                messageHandler.sendEmptyMessageDelayed(MSG_VIDEO_SHOT_DONE, TIMEOUT);
                                if (mCatchLoading != null && !mCatchLoading.isShowing()) {
                                    int deviceType = mDeviceType;
                                }
                                mCatchLoading.show();
                            }
                        }
                    });
                    break;
                case MSG_START_PREVIEW:
                    // The preview-mode preference is written first, even when mNoRecord then skips
                    // the delayed recording start.
                    DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                    if (mNoRecord) {
                        Log.i(TAG, "handleMessage: 不发录像指令");
                        break;
                    }
                    // Recording starts 3 s later through MSG_START_RECORDING.
                    messageHandler.sendEmptyMessageDelayed(MSG_START_RECORDING, 3000);
                    break;
                case MSG_SWITCH_CATCH_PIC:
                    break;
                case MSG_VIDEO_SHOT_DONE:
                    // Closes the video-shot loading dialog. MEDIA_TYPE_VIDEO and a non-empty
                    // catchMediaLists are both needed before MSG_RECORD_REAR_TIME is queued.
                    if (mCatchLoading != null && mCatchLoading.isShowing()) {
                        mCatchLoading.dismiss();
                    }
                    if (catchMediaLists != null && catchMediaLists.size() > 0 && mMediaType == MEDIA_TYPE_VIDEO) {
                        messageHandler.removeMessages(MSG_RECORD_REAR_TIME);
                        messageHandler.sendEmptyMessageDelayed(MSG_RECORD_REAR_TIME, 5000);
                    }
                    break;
                case MSG_START_RECORDING:
                    Log.i(TAG, "handleMessage: 767");
                    // Starts recording unconditionally. An error and a non-OK reply are handled
                    // the same way: not recording, indicator hidden, grey icon.
                    CameraApi.getInstance().startRecord(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            isRecording = false;
                            hideRecordingIndicator();
                            if (mIvRecord != null) {
                                mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                            }
                            Log.i(TAG, "onError: 955打开录像错误---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String s) {
                            Log.i(TAG, "onResponse: 960打开录像---" + s);
                            if (s.contains(AppState.RESPONSE_OK)) {
                                isRecording = true;
                                showRecordingIndicator();
                                if (mIvRecord != null) {
                                    mIvRecord.setImageResource(R.drawable.weimi_dvr_record);
                                }
                            } else {
                                isRecording = false;
                                hideRecordingIndicator();
                                if (mIvRecord != null) {
                                    mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                                }
                            }
                        }
                    });
                    break;
                case MSG_SDCARD_MEMORY_NOT_ENOUGH:
                    ToastUtils.show(DeviceActivity.this, getString(R.string.rem_sdcard_exist), Toast.LENGTH_SHORT);
                    break;
                case MSG_START_RECOED:
                    ToastUtils.show(DeviceActivity.this, getString(R.string.rem_sdcard_memory_not_enough), Toast.LENGTH_SHORT);
                    break;
                case MSG_SWITCH_TO_REAR_RECODE:
                    // Only closes the loading dialog if it is open.
                    if (mCatchLoading != null && mCatchLoading.isShowing()) {
                        mCatchLoading.dismiss();
                    }
                    break;
                case MSG_CAPTURE_READY:
                    // 恢复可抓拍状态
                    isCaptureOk = true;
                    break;
                case MSG_SWITCH_CAMERA_TIMER:
                    // A new task runs with the currentState and mRearStatus it reads at that
                    // moment. The rear-status reply posts this message 100 ms after clearing the
                    // other pending camera messages.
                    new CameraSwitchTask().execute();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Counts P2P info retries, up to 5. It is reset to 0 on a matching group owner and in each
     * onResume.
     */
    int mP2pRetryCount = 0;

    // 根据后拉状态选择倒车时要切换到的路数
    private void switchToFrontCamera() {
        // Sets the state before the switch so that a successful task lands on route 0. FMR/FRM: 2
        // sends B, then 0. FR/ON: 2 sends B, then 0. FM: 1 sends B, then 0. Any other mRearStatus leaves
        // the state and sends nothing.
        if ("FMR".equals(mRearStatus) || "FRM".equals(mRearStatus)) {
            currentState = 2;
        } else if ("FR".equals(mRearStatus) || "ON".equals(mRearStatus)) {
            currentState = 2;
        } else if ("FM".equals(mRearStatus)) {
            currentState = 1;
        }
        new CameraSwitchTask().execute();
    }

    // 根据后拉状态选择倒车结束后要切换到的路数
    private void switchToRearCamera() {
        if ("FMR".equals(mRearStatus) || "FRM".equals(mRearStatus)) {
            currentState = 1;
        } else if ("FR".equals(mRearStatus) || "ON".equals(mRearStatus)) {
            currentState = 0;
        } else if ("FM".equals(mRearStatus)) {
            ToastUtils.show(this, "未发现后路", Toast.LENGTH_LONG);
            return;
        }
        new CameraSwitchTask().execute();
    }

    /**
     * 退出当前Activity，并移除后台消息
     */
    private void exitActivity() {
        // Only these four messages are removed. Others already queued, such as
        // MSG_SWITCH_CAMERA_TIMER or MSG_SAVE_COVER, can still run before the activity is gone.
        messageHandler.removeMessages(MSG_START_VIDEO_PLAYBACK);
        messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
        messageHandler.removeMessages(MSG_START_RECORDING);
        messageHandler.removeMessages(MSG_PHOTO_TAKEN);
        finish();
        // Called after finish so that the exit uses the slide-down animation instead of the
        // default one.
        overridePendingTransition(R.anim.anima_out_keep_no_translate, R.anim.anima_out_from_top_to_bottom);
    }

    /**
     * 获取媒体文件数据
     */
    private ArrayList<FileBrowser> getMediaListDatas() {
        // fileBrowserDao is created in initListener, so this must not run before that.
        return fileBrowserDao.getAllFiles();
    }

    // 每5秒查询一次录像状态
    private void startRecordStatusPolling() {
        // The request is issued from the Timer's background thread. The Standby test decides the
        // flag and indicator, and UI-thread work goes through messageHandler code 100.
        if (mRecordStatusTimer == null) {
            mRecordStatusTimer = new Timer();
        }
        if (mRecordStatusTask == null) {
            mRecordStatusTask = new TimerTask() {
                @Override
                public void run() {
                    CameraApi.getInstance().getRecordStatus(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
                            isRecording = false;
                            hideRecordingIndicator();
                        }

                        @Override
                        public void onResponse(String response) {
                            if (response.contains(AppState.RESPONSE_OK)) {
                                String[] recordInfos = response.split("Camera.Preview.MJPEG.status.record=");
                                String[] statusList;
                                String recordStatus;
                                if (recordInfos.length > 1
                                        && (statusList = recordInfos[1].split(System.getProperty("line.separator"))).length > 0) {
                                    recordStatus = statusList[0];
                                } else {
                                    recordStatus = "";
                                }
                                // Any status without "Standby" counts as recording, including the
                                // empty string when the record key is missing. Example:
                                // "Recording" sets recording; a reply with no record key also sets
                                // recording.
                                if (recordStatus.contains("Standby")) {
                                    isRecording = false;
                                    hideRecordingIndicator();
                                    if (mIvRecord != null) {
                                        mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                                    }
                                } else {
                                    isRecording = true;
                                    showRecordingIndicator();
                                    messageHandler.sendEmptyMessage(100);
                                }
                            }
                        }
                    });
                }
            };
            // First run after 1000 ms, then every 5000 ms.
            mRecordStatusTimer.schedule(mRecordStatusTask, 1000L, 5000L);
        }
    }

    private void openCaptureFileBrowser() {
        // All three browser launchers clear BaseActivity.isResumed and set mIsJumping before
        // starting the next screen.
        BaseActivity.isResumed = false;
        mIsJumping = true;
        startActivity(new Intent(this, CaptureFileBrowserActivity.class));
    }

    private void openLocalFileBrowser() {
        BaseActivity.isResumed = false;
        mIsJumping = true;
        // Opened for a result with code 32, which onActivityResult only logs.
        startActivityForResult(new Intent(this, LocalFileBrowserActivity.class), REQUEST_CODE_LOCAL_FILE_BROWSER);
    }

    private void openDvrFileBrowser() {
        BaseActivity.isResumed = false;
        mIsJumping = true;
        // Started without a result, so returning from playback triggers no result handling; the
        // preview resumes only through onResume and the network path.
        startActivity(new Intent(this, DvrFileBrowserActivity.class));
        Log.i(TAG, "goToVideoPlaybackActivity: 跳转到视频回放");
    }

    /**
     * Builds detail2, then detail3, then detail4 as one line. detail2 and detail4 have their 《》
     * marks removed and become clickable spans that open LocalDateWebViewActivity with their own
     * text as title and type 0 or 1. It also fills the version label.
     */
    private void initAgreementText() {
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        String detail3 = getResources().getString(R.string.dvr_agreement_detail3);
        String detail2 = getResources().getString(R.string.dvr_agreement_detail2).replace("《", "").replace("》", "");
        String detail4 = getResources().getString(R.string.dvr_agreement_detail4).replace("《", "").replace("》", "");
        SpannableString spannableString2 = new SpannableString(detail2);
        final ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(DeviceActivity.this, LocalDateWebViewActivity.class);
                intent.putExtra("title", detail2);
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_018ffd));
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString4 = new SpannableString(detail4);
        final ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(DeviceActivity.this, LocalDateWebViewActivity.class);
                intent.putExtra("title", detail4);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_018ffd));
                ds.setUnderlineText(false);
            }
        };
        // Clearing first keeps a repeated call from appending the agreement text twice.
        agreementText.setText("");
        agreementText.setGravity(Gravity.CENTER_HORIZONTAL);
        spannableString2.setSpan(clickableSpan2, 0, detail2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(clickableSpan4, 0, detail4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append(spannableString2);
        agreementText.append(detail3);
        agreementText.append(spannableString4);
        mTvVersion.setText(StorageUtils.getAppVersion(this));
        // Without LinkMovementMethod the ClickableSpans would draw but would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Request code 26 pairs with onActivityResult, where a RESULT_OK return for 26 closes this
     * screen. SINGLE_TOP and CLEAR_TOP reuse an existing settings instance instead of stacking a
     * new one.
     */
    private void openDvrSettings() {
        BaseActivity.isResumed = false;
        Intent intent = new Intent(this, DvrSettingActivity.class);
        intent.putExtra(com.ixretix.vallator.constant.AppConstants.IntentKeys.MENU_INFO_KEY, mRecorderMenu);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 26);
    }

    // 录像开关：先确认SD卡，再根据当前录像状态开始或停止录像
    private void toggleRecording() {
        CameraApi.getInstance().getSdStatus(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                if (mIvRecord != null) {
                    mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                }
            }

            @Override
            public void onResponse(String response) {
                String[] sdinfo = response.split("Camera.Menu.SDInfo=");
                if (sdinfo.length > 1) {
                    String[] split = sdinfo[1].split("\n");
                    if (split.length > 0) {
                        String status = split[0];
                        Log.i(TAG, "onResponse: mSDStatus---" + status);
                        if (!TextUtils.isEmpty(status) && status.equals("ON")) {
                            CameraApi.getInstance().getRecordStatus(DeviceActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    isRecording = false;
                                    Log.i(TAG, "onError: 获取录影状态---" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String recordResponse) {
                                    if (recordResponse.contains(AppState.RESPONSE_OK)) {
                                        String[] recordInfos = recordResponse.split("Camera.Preview.MJPEG.status.record=");
                                        String[] statusList;
                                        String recordStatus;
                                        if (recordInfos.length > 1
                                                && (statusList = recordInfos[1].split(System.getProperty("line.separator"))).length > 0) {
                                            recordStatus = statusList[0];
                                        } else {
                                            recordStatus = "";
                                        }
                                        Log.i(TAG, "onResponse: mRecordStatus---" + recordStatus);
                                        // A record status holding "Standby" starts recording. Any
                                        // other value, including empty, sends stopRecord, so the
                                        // button acts as a toggle based on the camera's current
                                        // state, not on isRecording.
                                        if (recordStatus.contains("Standby")) {
                                            CameraApi.getInstance().startRecord(DeviceActivity.this, new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    isRecording = false;
                                                    hideRecordingIndicator();
                                                    Log.i(TAG, "onError: 设置为录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String s) {
                                                    Log.i(TAG, "onResponse: 1754---" + s);
                                                    if (s.contains(AppState.RESPONSE_OK)) {
                                                        isRecording = true;
                                                        showRecordingIndicator();
                                                        if (mIvRecord != null) {
                                                            mIvRecord.setImageResource(R.drawable.weimi_dvr_record);
                                                        }
                                                    } else {
                                                        isRecording = false;
                                                        hideRecordingIndicator();
                                                        if (mIvRecord != null) {
                                                            mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                                                        }
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为录像");
                                                }
                                            });
                                        } else {
                                            CameraApi.getInstance().stopRecord(DeviceActivity.this, new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    // A failed stop leaves the camera treated as still
                                                    // recording; the icon and indicator are left
                                                    // unchanged.
                                                    isRecording = true;
                                                    Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String s) {
                                                    if (s.contains(AppState.RESPONSE_OK)) {
                                                        isRecording = false;
                                                        hideRecordingIndicator();
                                                        if (mIvRecord != null) {
                                                            mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                                                        }
                                                    } else {
                                                        isRecording = true;
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为不录像");
                                                }
                                            });
                                        }
                                    } else {
                                        // A non-OK status reply clears the flag but leaves the
                                        // icon and indicator as they were.
                                        isRecording = false;
                                    }
                                }
                            });
                        } else if (!TextUtils.isEmpty(status) && status.equals("OFF")) {
                            Log.i(TAG, "onResponse: 无SD卡");
                            ToastUtils.show(DeviceActivity.this, "无SD卡", Toast.LENGTH_LONG);
                            if (mIvRecord != null) {
                                mIvRecord.setImageResource(R.drawable.weimi_dvr_record_gray);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A leftover manager first gets a request with a null listener. A new manager and channel are
     * then taken on the main looper, and only the second request has this activity as listener, so
     * onConnectionInfoAvailable runs on the main thread.
     */
    private void requestWifiP2pConnectionInfo() {
        if (mManager != null) {
            mManager.requestConnectionInfo(mChannel, null);
        }
        mManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        mChannel = mManager.initialize(this, getMainLooper(), null);
        mManager.requestConnectionInfo(mChannel, this);
    }

    /**
     * Called only at the end of parseFirmwareVersion, so each menu or firmware parse queues one
     * more preview start.
     */
    private void playDvr() {
        if (mVideoPlayer != null) {
            // The first preview start is delayed 200 ms through MSG_START_VIDEO_PLAYBACK.
            mVideoPlayer.setKeepScreenOn(true);
            messageHandler.sendEmptyMessageDelayed(MSG_START_VIDEO_PLAYBACK, 200);
            Log.i(TAG, "playDvr: 打开预览视频");
        }
    }

    //播放录像开关声音
    private void playRecordSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.record_short);
        mediaPlayer.start();
    }

    /**
     * Each call releases the current stream and re-applies the options before starting. Because
     * the option list, show type, render type and play manager are global to GSYVideoManager, they
     * are set here just before setUp rather than once.
     */
    private void startVideoPlayback() {
        if (mVideoPlayer == null || mMediaUrl == null) return;

        mVideoPlayer.release();
        mVideoPlayer.setVideoAllCallBack(null);
        List<VideoOptionModel> options = new ArrayList<>();
        DvrUtils.getConnectedDvrSsid(mWifiManager, this);
        // Options passed to ijkplayer: RTSP over UDP, frame dropping, video-only streams, a short
        // analyze duration and packet buffering off.
        options.add(new VideoOptionModel(1, "rtsp_transport", "udp"));
        options.add(new VideoOptionModel(1, "framedrop", 2));
        options.add(new VideoOptionModel(1, "allowed_media_types", "video"));
        options.add(new VideoOptionModel(1, "analyzeduration", 1));
        options.add(new VideoOptionModel(4, "packet-buffering", 0));
        GSYVideoManager.instance().setOptionModelList(options);
        GSYVideoType.setShowType(-4);
        GSYVideoType.setRenderType(0);
        IjkPlayerManager.setLogLevel(8);
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        mVideoPlayer.setUp(mMediaUrl, false, "");
        Log.e("medioUrl", mMediaUrl);
        // The callback is replaced on every call, after setUp. Only onAutoComplete, onPlayError
        // and onPrepared do work; the other overrides are empty.
        mVideoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.e(TAG, "播放结束onAutoComplete");
                messageHandler.sendEmptyMessageDelayed(MSG_GOTO_HOME, 500);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                messageHandler.sendEmptyMessage(MSG_RETURN_TO_CAMERA);
                Log.e(TAG, "播放结束onPlayError");
                hideRecordingIndicator();
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e(TAG, "视频预览中onPrepared");
                if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
                    mLocationPermissionDialog.dismiss();
                }
                // A prepared stream closes the permission dialog, starts recording after 1 s and
                // saves a cover after 500 ms; the later send is the one that saves the cover.
                messageHandler.sendEmptyMessage(MSG_RETURN_TO_CAMERA);
                messageHandler.sendEmptyMessageDelayed(MSG_START_RECORDING, 1000);
                messageHandler.sendEmptyMessageDelayed(MSG_SAVE_COVER, 500);
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            @Override
            public void onComplete(String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }
        });
        mVideoPlayer.startPlayLogic();
    }

    /**
     * mIvVcr's background must be an AnimationDrawable, or the cast fails. The early return keeps
     * the frequent poll calls from restarting a running animation.
     */
    private void showRecordingIndicator() {
        if (mIvVcr.getVisibility() == View.GONE || mIvVcr.getVisibility() == View.INVISIBLE) {
            mIvVcr.setVisibility(View.VISIBLE);
        }
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            return;
        }
        mAnimationDrawable = (AnimationDrawable) mIvVcr.getBackground();
        mAnimationDrawable.start();
    }

    /**
     * Nulling after the stop lets showRecordingIndicator fetch and start the background again next
     * time.
     */
    private void hideRecordingIndicator() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (mIvVcr.getVisibility() == View.VISIBLE) {
            mIvVcr.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both fields are nulled and the next
     * start builds a new timer and task.
     */
    private void stopRecordStatusPolling() {
        if (mRecordStatusTimer != null) {
            mRecordStatusTimer.cancel();
            mRecordStatusTimer = null;
        }
        if (mRecordStatusTask != null) {
            mRecordStatusTask.cancel();
            mRecordStatusTask = null;
        }
    }

    private void toggleVideoLock() {
        // Same SD check as capture: ON sends lockVideo and reports success or failure in a toast,
        // OFF shows a toast, and a status error is ignored.
        CameraApi.getInstance().getSdStatus(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                String[] sdinfo = response.split("Camera.Menu.SDInfo=");
                if (sdinfo.length > 1) {
                    String[] split = sdinfo[1].split("\n");
                    if (split.length > 0) {
                        String status = split[0];
                        if (!TextUtils.isEmpty(status) && status.equals("ON")) {
                            CameraApi.getInstance().lockVideo(DeviceActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtils.show(DeviceActivity.this, getString(R.string.xhf_video_lock_failed), Toast.LENGTH_LONG);
                                }

                                @Override
                                public void onResponse(String response) {
                                    if (response.contains(AppState.RESPONSE_OK)) {
                                        ToastUtils.show(DeviceActivity.this, getString(R.string.xhf_video_lock_success), Toast.LENGTH_LONG);
                                    } else {
                                        ToastUtils.show(DeviceActivity.this, getString(R.string.xhf_video_lock_failed), Toast.LENGTH_LONG);
                                    }
                                }
                            });
                        } else if (!TextUtils.isEmpty(status) && status.equals("OFF")) {
                            Log.i(TAG, "onResponse: 无SD卡");
                            ToastUtils.show(DeviceActivity.this, "无SD卡", Toast.LENGTH_LONG);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_02);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOCAL_FILE_BROWSER) {
                Log.i(TAG, "onActivityResult: 从本地文件返回");
            } else if (requestCode == REQUEST_CODE_DISPLAY_SNAP_IMAGEVIEW) {
                currentState = data.getIntExtra("currentState", 0);
                Log.i(TAG, "onActivityResult: 从横屏返回 currentState---" + currentState);
            } else if (requestCode == 25 && mIvSnap.getVisibility() == View.VISIBLE) {
                FadeAnimator.fadeOutDelayed(mIvSnap);
            } else if (requestCode == 26) {
                exitActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        BaseActivity.isResumed = true;
        if (fullScreenController == null || fullScreenController.getState() == 0) {
            exitActivity();
        }
        mRlRightContral.setVisibility(View.GONE);
        mImgBack.setVisibility(View.GONE);
        vertical_full_screen.setVisibility(View.VISIBLE);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // The general fast-click guard applies to every id before the switch. Settings adds a 500
        // ms per-id guard, and camera switching adds ThrottleUtils.
        int id = v.getId();
        if (ClickUtils.isFastClick()) return;
        switch (id) {
            case R.id.device_catch_iv:
            case R.id.img_take_pic:
                Log.i(TAG, "onClick: 拍照");
                if (!mIsSupport) {
                    Log.i(TAG, "onClick: 没有抓拍功能");
                    ToastUtils.show(this, getResources().getString(R.string.xhf_not_support_capture), Toast.LENGTH_LONG);
                    return;
                }
                Log.i(TAG, ",isCaptureOk---" + isCaptureOk);
                // A tap during a capture in flight is ignored. Otherwise any pending capture and
                // route switch are removed and the capture runs 500 ms later, so quick taps
                // collapse into one request.
                if (isCaptureOk) {
                    messageHandler.removeMessages(MSG_CATCH_PIC);
                    messageHandler.removeMessages(MSG_SWITCH_CAMERA_TIMER);
                    messageHandler.sendEmptyMessageDelayed(MSG_CATCH_PIC, 500);
                }
                break;
            case R.id.dvr_rec_ibt:
                Log.i(TAG, "onClick: 录影点击");
                toggleRecording();
                break;
            case R.id.img_back:
            case R.id.vertical_full_screen:
                Log.i(TAG, "onClick: 全屏切换被点击");
                if (fullScreenController != null)
                    fullScreenController.toggleFullScreen();
                break;
            case R.id.img_lock:
            case R.id.img_lock2:
                toggleVideoLock();
                break;
            case R.id.ivSnap:
                // Opens the share screen for the last snapshot with request code 25. In portrait
                // it uses a shared-element transition from mIvSnap named by the share_pic_target
                // string.
                FadeAnimator.showImmediately(mIvSnap);
                Intent intent = new Intent(this, SharePicActivity.class);
                intent.putExtra("pic_url", FileUtils.snapshotPath);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    startActivityForResult(intent, 25, ActivityOptionsCompat.makeSceneTransitionAnimation(this, mIvSnap, getString(R.string.share_pic_target)).toBundle());
                    break;
                }
                startActivityForResult(intent, 25);
                break;
            case R.id.iv_dvr_backplay_video:
                // Before leaving for the camera's file browser, the stream is released and pending
                // menu, record, preview, rear-timer and switch messages are removed, so none
                // restarts preview or recording behind the browser.
                if (null != mVideoPlayer) {
                    mVideoPlayer.release();
                }
                messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
                messageHandler.removeMessages(MSG_START_RECORDING);
                messageHandler.removeMessages(MSG_START_PREVIEW);
                messageHandler.removeMessages(MSG_RECORD_REAR_TIME);
                messageHandler.removeMessages(MSG_SWITCH_CAMERA_TIMER);
                openDvrFileBrowser();
                break;
            case R.id.ll_local_media:
                Log.i(TAG, "onClick: 本地媒体资源");
                openLocalFileBrowser();
                break;
            case R.id.ll_tv_photo_gallery:
                Log.i(TAG, "onClick: 跳转到相册");
                if (null != mVideoPlayer) {
                    mVideoPlayer.release();
                }
                messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
                messageHandler.removeMessages(MSG_START_RECORDING);
                messageHandler.removeMessages(MSG_START_PREVIEW);
                messageHandler.removeMessages(MSG_RECORD_REAR_TIME);
                messageHandler.removeMessages(MSG_SWITCH_CAMERA_TIMER);
                openCaptureFileBrowser();
                break;
            case R.id.setting_dvr:
                if (!ClickUtils.isFastClick(R.id.setting_dvr, 500L)) {
                    Log.i(TAG, "onClick: 点击设置");
                    messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
                    messageHandler.removeMessages(MSG_START_RECORDING);
                    messageHandler.removeMessages(MSG_START_PREVIEW);
                    messageHandler.removeMessages(MSG_SWITCH_CAMERA_TIMER);
                    // The menu is fetched fresh instead of reusing mRecorderMenu. Settings opens
                    // only once a version line is present, in the menu or appended from
                    // getFwVersion; any error or a non-OK reply opens nothing.
                    CameraApi.getInstance().getRecorderMenu(this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取记录仪菜单---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 获取记录仪菜单---" + response);
                            if (response.contains(AppState.RESPONSE_OK)) {
                                mRecorderMenu = response;
                                if (response.toUpperCase().contains("FWVERSION=")) {
                                    openDvrSettings();
                                } else {
                                    // 版本信息不包含在菜单中，需要单独获取
                                    CameraApi.getInstance().getFwVersion(DeviceActivity.this, new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            Log.i(TAG, "onError: getFWVersion获取失败");
                                        }

                                        @Override
                                        public void onResponse(String response1) {
                                            if (response1.toUpperCase().contains("FWVERSION=")) {
                                                mRecorderMenu = mRecorderMenu + response1;
                                                openDvrSettings();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.weimi_dvr_switch:
            case R.id.weimi_dvr_switch2:
                // 避免频繁点击
                if (ThrottleUtils.isFastClick()) return;
                Log.i(TAG, "onClick: 摄像头切换");
                // The rear status is asked for on each switch. The reply both chooses the route
                // table and decides whether a switch happens at all.
                CameraApi.getInstance().getRearStatus(this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: 获取后拉状态异常---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: 后拉状态---" + response);
                        if (response.contains(AppState.RESPONSE_OK)) {
                            // mRearStatus is cleared before parsing, so an older rear status is never
                            // reused. It is used both by the switch task and by
                            // switchToFrontCamera/switchToRearCamera.
                            mRearStatus = "";
                            if (response.contains("Camera.Menu.RearStarus=")) {
                                String[] tempStatus = response.split("Camera.Menu.RearStarus=");
                                if (tempStatus.length >= 2) {
                                    mRearStatus = tempStatus[1].split("\n")[0].trim();
                                }
                            }
                            // The test covers the whole reply, so any key whose value is OFF shows
                            // the no-rear-camera toast and skips the switch, even when a rear
                            // status was parsed.
                            if (response.contains("=OFF")) {
                                ToastUtils.show(DeviceActivity.this, getString(R.string.n3_no_rear_camera), Toast.LENGTH_SHORT);
                            } else if (!TextUtils.isEmpty(mRearStatus)) {
                                // A switch blocks MSG_START_PREVIEW recording, releases the stream
                                // and clears pending switch, capture and menu messages. It then
                                // posts the switch 100 ms later so that only one task runs per
                                // tap.
                                mNoRecord = true;
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.release();
                                }
                                messageHandler.removeMessages(MSG_SWITCH_CAMERA_TIMER);
                                messageHandler.removeMessages(MSG_CATCH_PIC);
                                messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
                                messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_CAMERA_TIMER, 100);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mIvSwitchCamera.setVisibility(View.GONE);
                } else if ("1".equals(DvrApp.playBackMode)) {
                    mIvSwitchCamera.setVisibility(View.GONE);
                } else {
                    mIvSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
        mIvSnap.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        if (info != null) {
            InetAddress groupOwnerAddress = info.groupOwnerAddress;
            if (groupOwnerAddress != null) {
                if ("192.168.10.1".equals(groupOwnerAddress.getHostAddress())) {
                    AppState.p2pGroupOwnerIp = info.groupOwnerAddress.getHostAddress();
                    if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
                        mLocationPermissionDialog.dismiss();
                    }
                    startStreamByMode(4);
                    mP2pRetryCount = 0;
                    Log.e(TAG, "ip=192.168.10.1");
                    return;
                }
                AppState.p2pGroupOwnerIp = null;
                return;
            }
        }
        AppState.p2pGroupOwnerIp = null;
        // 连接信息不可用时最多重试5次
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mP2pRetryCount < 5) {
                    mP2pRetryCount++;
                    requestWifiP2pConnectionInfo();
                    Log.e("aaa", "ip=null");
                }
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        ConnectActivity.mJump2Preview = false;
        if (DisplayUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mUserWifi = (UserWifi) getIntent().getBundleExtra("bd").getParcelable("mUserWifi");
        TextView deviceTitle = (TextView) findViewById(R.id.device_title_tv);
        if (!TextUtils.isEmpty(mUserWifi.getLocalName())) {
            deviceTitle.setText(mUserWifi.getLocalName());
        } else {
            deviceTitle.setText(mUserWifi.getWifiName());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i(TAG, "======onCreate");
        setupTitleBar(true, mDeviceName);
        showLeftButton(0, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceActivity.this.exitActivity();
            }
        });
        try {
            // The native player libraries are loaded here once per process; a failure is only
            // logged, and playback later depends on them.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            IjkMediaPlayer.native_profileBegin("libijkffmpeg.so");
            IjkMediaPlayer.native_profileBegin("libijksdl.so");
        } catch (Exception e) {
            Log.i(TAG, "onCreate: ijk加载库失败");
        }
        // Only created here; onResume registers it.
        wifiStateReceiver = new WifiState();
        ParallaxHelper.getParallaxBackLayout(this, true).setLayoutType(0, null);
        ParallaxHelper.getParallaxBackLayout(this, true).setEdgeMode(0);
    }

    @Override
    protected void onDestroy() {
        // The heartbeat service is stopped unless firmware parsing set heartbeatInBackground, in
        // which case it keeps running after this screen. The P2P group-owner IP and the video
        // proxy are cleared so that the next screen starts without them.
        super.onDestroy();
        messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
        if (!DvrApp.heartbeatInBackground) {
            if (DvrApp.heartbeatIntent != null) {
                stopService(DvrApp.heartbeatIntent);
                DvrApp.heartbeatIntent = null;
            }
        }
        if (fullScreenController != null) {
            fullScreenController.release();
        }
        AppState.p2pGroupOwnerIp = null;
        ProxyCacheManager.getProxy(this, null).shutdown();
        ProxyCacheManager.instance().setProxy(null);
        // deviceType is cleared so the next device's menu decides the sync, not this one's DeviceType.
        DvrApp.deviceType = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_bReceiverState = false;
        UdpService.setStatusListener(null);
        UdpService.setRunning(false);
        if (mIntent != null) {
            stopService(mIntent);
            mIntent = null;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.setmVideoStateListener(null);
            mVideoPlayer.release();
            hideRecordingIndicator();
        }
        if (wifiStateReceiver != null) {
            // Safe to unregister without a check, because onResume always registers it first.
            unregisterReceiver(wifiStateReceiver);
        }
        if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.dismiss();
        }
        ProxyCacheManager.getProxy(this, null).shutdown();
        ProxyCacheManager.instance().setProxy(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to ZbPermission, which dispatches them to the requests it made.
        ZbPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_bReceiverState = true;
        mVideoPlayer.setmVideoStateListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
        requestWifiP2pConnectionInfo();
        mNoRecord = false;
        mIsJumping = false;
        isCaptureOk = true;
        mAppState = new AppState(this);
        mNetworkAddress = mAppState.getCameraIp();
        mLiveStreamUrl = "rtsp://" + mNetworkAddress + "/liveRTSP/v3";
        mMediaUrl = mLiveStreamUrl;
        mP2pRetryCount = 0;
    }

    @Override
    protected void onStop() {
        if (mSocketClient != null) {
            mSocketClient.disconnect();
        }
        if (mSocketClient != null && mSocketClient.listener != null) {
            mSocketClient.setListener(null);
        }
        if (mIntent != null) {
            stopService(mIntent);
            mIntent = null;
        }
        messageHandler.removeMessages(MSG_START_VIDEO_PLAYBACK);
        messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
        messageHandler.removeMessages(MSG_START_RECORDING);
        messageHandler.removeMessages(MSG_PHOTO_TAKEN);
        isActive = false;
        stopRecordStatusPolling();
        super.onStop();
    }

    // 根据固件版本信息控制功能入口与心跳服务
    private void parseFirmwareVersion(String response) {
        // The lowercase spelling is tried first and the capitalised one only if it finds nothing.
        // The value runs to the first newline, is split on ':' and keeps the last part, which is
        // then split on '$', or on '@' when no '$' is present.
        keyLists = response.split("FWversion=");
        if (keyLists.length < 2) {
            keyLists = response.split("FWVersion=");
        }
        if (keyLists.length > 1) {
            String[] version = keyLists[1].split("\n")[0].split(":");
            if (version.length >= 1) {
                String sVersion = version[version.length - 1];
                Log.i(TAG, "onResponse: 版本信息FWversion---" + sVersion);
                String[] flags = sVersion.split("\\$");
                if (flags.length < 2) {
                    flags = sVersion.split("@");
                }
                // Example: flags[1] "100800100000100000001". Char 0 is '1', so capture and gallery
                // show. Char 12 is '1', so the lock buttons show. Char 20 is '1', so the heartbeat
                // stops. Char 6 is '1', so playbackState is 0. Characters 2-3 are "08", so mode is
                // 8.
                if (flags.length >= 2) {
                    if (String.valueOf(flags[1].charAt(0)).equals("0")) {
                        mTvPhotoGallery.setVisibility(View.GONE);
                        mDeviceShotIv.setVisibility(View.GONE);
                        mIsSupport = false;
                    } else if (String.valueOf(flags[1].charAt(0)).equals("1")) {
                        mDeviceShotIv.setVisibility(View.VISIBLE);
                        mTvPhotoGallery.setVisibility(View.VISIBLE);
                        mIsSupport = true;
                    }
                    // Positions beyond the string's end count as off: a shorter flag string hides
                    // the lock buttons and, at the next check, starts the heartbeat service if
                    // none is running.
                    if (flags[1].length() >= 13 && String.valueOf(flags[1].charAt(12)).equals("1")) {
                        mImgLock.setVisibility(View.VISIBLE);
                        mImgLock2.setVisibility(View.VISIBLE);
                    } else {
                        mImgLock.setVisibility(View.GONE);
                        mImgLock2.setVisibility(View.GONE);
                    }
                    // 第21位为1时不需要心跳服务
                    if (flags[1].length() >= 21 && String.valueOf(flags[1].charAt(20)).equals("1")) {
                        if (DvrApp.heartbeatIntent != null) {
                            stopService(DvrApp.heartbeatIntent);
                            DvrApp.heartbeatIntent = null;
                        }
                    } else if (DvrApp.heartbeatIntent == null) {
                        DvrApp.heartbeatIntent = new Intent(getApplicationContext(), HeartService.class);
                        Log.i(TAG, "MSG_START_PREVIEW: 开启心跳服务");
                        startService(DvrApp.heartbeatIntent);
                    }
                }
                Log.i(TAG, ",length---" + flags.length);
                if (flags.length >= 2 && flags[1].length() >= 7) {
                    if (String.valueOf(flags[1].charAt(6)).equals("0")) {
                        DvrApp.playbackState = 1;
                    } else if (String.valueOf(flags[1].charAt(6)).equals("1")) {
                        DvrApp.playbackState = 0;
                    }
                    // Background heartbeat needs both playback flag '1' and flags[0] containing
                    // the fixed version text; every other path, including a missing flag string,
                    // sets it false.
                    if (String.valueOf(flags[1].charAt(6)).equals("1") && flags[0].contains("N3_V1.19")) {
                        DvrApp.heartbeatInBackground = true;
                    } else {
                        DvrApp.heartbeatInBackground = false;
                    }
                } else {
                    DvrApp.heartbeatInBackground = false;
                }
                if (flags.length >= 2 && flags[1].length() >= 4) {
                    if ("08".equals(flags[1].substring(2, 4))) {
                        DvrApp.mode = 8;
                    } else {
                        DvrApp.mode = 0;
                    }
                } else {
                    DvrApp.mode = 0;
                }
            }
        } else {
            DvrApp.heartbeatInBackground = false;
        }
        // Runs on every path through this method, so the preview starts whether or not a version
        // value was found.
        playDvr();
    }

    @Override
    protected void initData() {
        // Wires the views and click listeners and creates both dialogs and the full-screen
        // controller; the player view and the indicator views must exist in the layout set by
        // initView.
        mIvVcr = (ImageView) findViewById(R.id.iv_vcr);
        mIvSwitchCamera = (ImageView) findViewById(R.id.weimi_dvr_switch);
        mIvSwitchCamera.setOnClickListener(this);
        mIvNSwitchCamera = (ImageView) findViewById(R.id.weimi_dvr_switch2);
        mIvNSwitchCamera.setOnClickListener(this);
        mediaLayout = (FrameLayout) findViewById(R.id.player_surface_frame);
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        int w = DisplayUtils.getScreenWidth(this);
        parames.width = w;
        // The player frame is sized to 16:9 of the screen width using integer math; for example,
        // 1080 wide gives 1080 * 9 / 16 = 607 tall.
        parames.height = w * 9 / 16;
        vertical_full_screen = findViewById(R.id.vertical_full_screen);
        vertical_full_screen.setOnClickListener(this);
        mTvPhotoGallery = (LinearLayout) findViewById(R.id.ll_tv_photo_gallery);
        mTvPhotoGallery.setOnClickListener(this);
        mLlTitle = (FrameLayout) findViewById(R.id.ll_title);
        mConnectDialog = new SettingDialog(this, null, getResources().getString(R.string.dvr_cut_connect), SettingDialog.TYPE_1, this);
        mCatchLoading = new SettingDialog(this, null, getResources().getString(R.string.dvr_catch_loading), SettingDialog.TYPE_5, null);
        mIvDvrSetting = (ImageView) findViewById(R.id.setting_dvr);
        mIvDvrSetting.setOnClickListener(this);
        mVideoPlayer = (EmptyControlVideo) findViewById(R.id.emptyControlVideo);
        mediaLayout.setLayoutParams(parames);
        mRlRightContral = (LinearLayout) findViewById(R.id.rl_right_contral);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mImgLock = (ImageView) findViewById(R.id.img_lock);
        mDeviceShotIv = (ImageView) findViewById(R.id.img_take_pic);
        mIvImageCacth = (ImageView) findViewById(R.id.device_catch_iv);
        mIvImageCacth.setOnClickListener(this);
        // A long press on capture asks the camera for a video shot.
        mIvImageCacth.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                messageHandler.sendEmptyMessage(MSG_RECORD_CHANGE);
                return true;
            }
        });
        mIvRecord = (ImageView) findViewById(R.id.dvr_rec_ibt);
        mIvRecord.setOnClickListener(this);
        mImgLock2 = (ImageView) findViewById(R.id.img_lock2);
        mTitileBar = findViewById(R.id.titileBar);
        mTvVersion = (TextView) findViewById(R.id.tvVersion);
        mLayoutDevice = (ConstraintLayout) findViewById(R.id.mConstraintLayout);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceActivity.this.onBackPressed();
            }
        });
        // startVideoPlayback later sets show type -4, so this value applies only until the first
        // playback.
        GSYVideoType.setShowType(1);
        fullScreenController = new FullScreenController(this, findViewById(R.id.root_view),
                mRlRightContral, mImgBack, vertical_full_screen, mVideoPlayer, mediaLayout, mTitileBar);
        fullScreenController.addHideView(mLayoutDevice);
        fullScreenController.addHideView(mLlTitle);
        mIvSnap = (ImageView) findViewById(R.id.ivSnap);
        mIvVoice = (ImageView) findViewById(R.id.iv_record_voice);
        initAgreementText();
        // The agreement links are hidden for one specific package name and shown for every other.
        if ("com.ixretix.vallator.googlen3".equals(AppInfo.getPackageName(this))) {
            agreementText.setVisibility(View.GONE);
        } else {
            agreementText.setVisibility(View.VISIBLE);
        }
        mLocationPermissionDialog = new LocationPermissionDialog(this);
    }

    @Override
    public void onOkClick() {
        if (mCurrentMode == 1) {
            exitActivity();
        }
    }

    @Override
    public void onVideoStopped() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    public void startStreamByMode(int mode) {
        if (mIntent == null) {
            mIntent = new Intent(this, UdpService.class);
        }
        startService(mIntent);
        UdpService.setStatusListener(this);
        String camIp = new AppState(DvrApp.getInstance().getApplicationContext()).getCameraIp();
        Log.i(TAG, "getProductInfo: camIp---" + camIp);
        mLiveStreamUrl = "http://" + camIp + "/cgi-bin/liveMJPEG";
        Log.i(TAG, "getProductInfo: mLiveStreamUrl---" + mLiveStreamUrl);
        switch (mode) {
            case 1:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av1";
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/v1";
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av2";
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av4";
                    currentState = 0;
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/v3";
                    currentState = 0;
                } catch (Exception e) {
                }
                break;
            case 6:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/v2";
                } catch (Exception e) {
                }
                break;
            case 7:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av5";
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    mLiveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av6";
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        mMediaUrl = mLiveStreamUrl;
        Log.i(TAG, "onResponse: medioUrl---" + mMediaUrl);
        // Removing before sending leaves exactly one menu request pending. The menu reply leads to
        // the firmware parse, which calls playDvr, so the new URL plays only after that chain
        // completes.
        messageHandler.removeMessages(MSG_GET_RECORDER_MENU);
        Log.e(TAG, "handler发送MSG_START_PREVIEW");
        messageHandler.sendEmptyMessage(MSG_GET_RECORDER_MENU);
    }

    @Override
    @SuppressLint("WifiManagerLeak")
    protected void initListener() {
        fileBrowserDao = new FileBrowserDao(this);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return;
        }
        NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return;
        }
        String ssid = activeNetInfo.getExtraInfo();
        Log.i(TAG, "initData: ssid---" + ssid);
        DvrPreferences.putString(this, "wifi_ssid", ssid);
        catchMediaLists = new ArrayList<>();
        mDeviceType = DeviceUtils.getDeviceType(this);
    }

    @Override
    public void onStreamStatus(String status) {
        Log.i(TAG, "onStreamStatus: devices---" + status);
        // 录像状态上报不处理
        if ((TextUtils.isEmpty(status) || !status.contains("action=record\nstatus=0\n"))
                && (TextUtils.isEmpty(status) || !status.contains("action=record\nstatus=1\n"))) {
            // The checks run in order, off, then on, then set_stream, and each uses contains. A
            // status that holds "off" or "on" anywhere is therefore handled as a stream event
            // before any set_stream test.
            if (!TextUtils.isEmpty(status) && status.contains("off")) {
                Log.i(TAG, "onStreamStatus: UDP关闭流");
                messageHandler.sendEmptyMessageDelayed(MSG_STREAM_OFF, 500);
            } else if (!TextUtils.isEmpty(status) && status.contains("on")) {
                Log.i(TAG, "onStreamStatus: UDP开启流");
                messageHandler.sendEmptyMessageDelayed(MSG_GET_RECORDER_MENU, 500);
            } else if (!TextUtils.isEmpty(status) && (status.contains("set_stream=f") || status.contains("set_stream_f"))) {
                Log.i(TAG, "onStreamStatus: 后拉被拔掉");
                messageHandler.sendEmptyMessage(MSG_RETURN_TO_CAMERA);
                // Unplugging the rear feed on route 1 or 2 returns to the front route. For devices
                // that DvrUtils.isI6eDevice matches, mMediaUrl is first pointed at av4.
                if (1 == currentState || 2 == currentState) {
                    if (DvrUtils.isI6eDevice(DvrUtils.getConnectedDvrSsid(mWifiManager, this))) {
                        mMediaUrl = "rtsp://" + new AppState(DvrApp.getInstance().getApplicationContext()).getCameraIp()
                                + "/liveRTSP/av4";
                    }
                    switchToFrontCamera();
                }
            } else if (!TextUtils.isEmpty(status) && status.contains("set_stream=b")) {
                Log.i(TAG, "onStreamStatus: 开始倒车切换到后路");
                if (DvrUtils.isI6eDevice(DvrUtils.getConnectedDvrSsid(mWifiManager, this))) {
                    mMediaUrl = "rtsp://" + new AppState(DvrApp.getInstance().getApplicationContext()).getCameraIp()
                            + "/liveRTSP/av5";
                }
                messageHandler.sendEmptyMessage(MSG_RETURN_TO_CAMERA);
                // Reversing on route 0 or 1 switches toward the rear. For matched devices the av5
                // URL is set beforehand, and it is what CameraSwitchTask replays unless
                // deviceFamily 2 rewrites it.
                if (currentState == 0 || currentState == 1) {
                    switchToRearCamera();
                }
            }
        }
    }

    @Override
    public void onResponse(String response, String deviceId, String deviceName, String extra) {
        mDeviceName = deviceName;
        mDeviceId = deviceId;
        mWifiPassword = DvrPreferences.getString(this, "wifi_pwd", "12345678");
        DebugLog.log("devcie-onResponse-" + response);
    }

    @Override
    public void onError(int code, String message) {
        DebugLog.log("devcie-onError-" + message);
    }

    @Override
    public void onCancelClick() {
        if (mConnectDialog != null && mConnectDialog.isShowing()) {
            mConnectDialog.dismiss();
        }
        mCurrentMode = 1;
    }

    @Override
    public void onBlackScreen(boolean isBlack) {
        // Restarts playback only when the player reports black, Wi-Fi is on and the device detects
        // as a client; exceptions from the restart are only logged.
        if (isBlack && mWifiManager.isWifiEnabled() && DvrUtils.detectDeviceType(mWifiManager, this) == WifiStatus.TYPE_CLIENT) {
            try {
                Log.i(TAG, "8秒黑屏执行了播放");
                startVideoPlayback();
            } catch (Exception e) {
                Log.i(TAG, "画面监听播放出错");
            }
        }
    }

    /**
     * Wifi状态接收器
     */
    public class WifiState extends BroadcastReceiver {
        String tag = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    hideRecordingIndicator();
                    exitActivity();
                } else if (m_bReceiverState && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    int type = DvrUtils.detectDeviceType(mWifiManager, DeviceActivity.this);
                    if (type == WifiStatus.TYPE_CLIENT) {
                        if (mVideoPlayer != null && !mVideoPlayer.getGSYVideoManager().isPlaying()) {
                            int state = AppConstants.deviceFamily;
                            // AppConstants.deviceFamily 1 or 2 uses mode 4 (av4). Anything else
                            // uses mode 5 (v3). The stream starts only if the player is not
                            // already playing.
                            if (state != 1 && state != 2) {
                                startStreamByMode(5);
                            } else {
                                startStreamByMode(4);
                            }
                        }
                        if (mLocationPermissionDialog.isShowing()) {
                            mLocationPermissionDialog.dismiss();
                        }
                    } else if (type == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            mLocationPermissionDialog.setState(0);
                            ProxyCacheManager.getProxy(DeviceActivity.this, null).shutdown();
                            ProxyCacheManager.instance().setProxy(null);
                        }
                    } else if (type == 2) {
                        exitActivity();
                    }
                }
            }
        }
    }

    /**
     * Sends the route-switch request for the current rear status (mRearStatus) and currentState. On
     * success it advances currentState and restarts the preview.
     */
    private class CameraSwitchTask extends AsyncTask<URL, Integer, String> {
        @Override
        protected String doInBackground(URL... params) {
            // 根据后拉状态和当前路数选择切换指令
            URL url;
            // Request table. FMR/FRM sends middle from 0, rear from 1, and front from 2 or anything
            // else. FR/ON sends rear from 0 and front otherwise. FM sends middle from 0 and front
            // otherwise. Any other mRearStatus, including empty, sends nothing and returns null.
            if ("FMR".equals(mRearStatus) || "FRM".equals(mRearStatus)) {
                if (currentState == 0) {
                    url = mAppState.getSwitchToMiddleUrl();
                } else if (1 == currentState) {
                    url = mAppState.getSwitchToRearUrl();
                } else if (2 == currentState) {
                    url = mAppState.getSwitchToFrontUrl();
                } else {
                    url = mAppState.getSwitchToFrontUrl();
                }
            } else if ("FR".equals(mRearStatus) || "ON".equals(mRearStatus)) {
                if (currentState == 0) {
                    url = mAppState.getSwitchToRearUrl();
                } else if (2 == currentState) {
                    url = mAppState.getSwitchToFrontUrl();
                } else {
                    url = mAppState.getSwitchToFrontUrl();
                }
            } else if ("FM".equals(mRearStatus)) {
                if (currentState == 0) {
                    url = mAppState.getSwitchToMiddleUrl();
                } else if (1 == currentState) {
                    url = mAppState.getSwitchToFrontUrl();
                } else {
                    url = mAppState.getSwitchToFrontUrl();
                }
            } else {
                url = null;
            }

            // The request waits 500 ms first, off the UI thread.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (url != null) {
                Log.i(TAG, "doInBackground: url---" + url);
                // Returns the camera's raw reply text, which onPostExecute checks by its first
                // three characters.
                return AppState.fetchContent(url);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // MSG_RETURN_TO_CAMERA is posted on every path, before the empty-result return.
            messageHandler.sendEmptyMessageDelayed(MSG_RETURN_TO_CAMERA, 500);
            Log.i(TAG, "CameraIdSwitch:" + result);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // A non-empty reply is assumed to have at least three characters. A reply starting
            // with "709" leaves currentState unchanged, but playback is still restarted below.
            String code = result.substring(0, 3);
            // 返回码不是709时切换成功，更新当前路数
            if (result != null && !code.equals("709")) {
                // Example: with FMR at state 1, a non-709 reply makes it 2. FMR/FRM cycles 0, 1,
                // 2, 0. FR/ON toggles 0 and 2, with 1 also going to 0. FM toggles 0 and 1, with 2
                // going to 0.
                if ("FMR".equals(mRearStatus) || "FRM".equals(mRearStatus)) {
                    if (currentState == 0) {
                        currentState = 1;
                    } else if (1 == currentState) {
                        currentState = 2;
                    } else if (2 == currentState) {
                        currentState = 0;
                    } else {
                        currentState = 0;
                    }
                } else if ("FR".equals(mRearStatus) || "ON".equals(mRearStatus)) {
                    if (currentState == 0) {
                        currentState = 2;
                    } else if (2 == currentState) {
                        currentState = 0;
                    } else {
                        currentState = 0;
                    }
                } else if ("FM".equals(mRearStatus)) {
                    if (currentState == 0) {
                        currentState = 1;
                    } else if (1 == currentState) {
                        currentState = 0;
                    } else {
                        currentState = 0;
                    }
                }
            }
            Log.i(TAG, "onPostExecute: currentState---" + currentState);
            // The URL is rewritten only when AppConstants.deviceFamily is 2. It maps the new
            // currentState 0/2/1 to av4/av5/av6. Otherwise mMediaUrl keeps its previous value.
            if (AppConstants.deviceFamily == 2) {
                String camIp = new AppState(DvrApp.getInstance().getApplicationContext()).getCameraIp();
                if (currentState == 0) {
                    mMediaUrl = "rtsp://" + camIp + "/liveRTSP/av4";
                } else if (currentState == 2) {
                    mMediaUrl = "rtsp://" + camIp + "/liveRTSP/av5";
                } else if (currentState == 1) {
                    mMediaUrl = "rtsp://" + camIp + "/liveRTSP/av6";
                }
            }
            if (currentState != 0) {
                mVideoPlayer.getMirrorFlipIndex();
            }
            // Playback restarts with mMediaUrl, so devices outside deviceFamily 2 reconnect to the
            // same URL and the camera's route change shows in that stream.
            startVideoPlayback();
            super.onPostExecute(result);
        }
    }
}
