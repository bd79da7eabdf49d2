/*
 * Plays one local video and shows the GPS track recorded with it on a Baidu map. onCreate picks
 * the file from the intent and builds the player through getGSYVideoOptionBuilder. initMap then
 * posts MSG_LOAD_TRACK, and the handler loads an NMEA file through loadTrackForFile. That method
 * posts MSG_DRAW_TRACK, which draws the points and chooses between the map and a prompt to open
 * network settings. A connectivity receiver posts the load again when a mobile or Wi-Fi network
 * comes back, and the shared BaseActivity.isResumed flag decides whether onPause pauses the camera
 * session for one device type.
 */
package com.ixretix.vallator.ui.ijk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.baidu.mapapi.map.MapView;
import com.frank.ffmpeg.VideoHandleActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.map.TrackMapController;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Scales resources to an 800 dp height through CustomAdapt, and hands its player to the GSY detail
 * base class through getGSYVideoPlayer.
 */
public class LocalVideoActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements CustomAdapt {
    private StandardGSYVideoPlayer videoPlayer;
    private TextView openSettingView;
    /**
     * The file that the player, share and cut act on; onCreate sets it before the option builder
     * reads its path.
     */
    private FileBrowser currentFile;
    private String dir;
    /**
     * The file whose NMEA track MSG_LOAD_TRACK loads; onCreate sets it to the same object as
     * currentFile.
     */
    private FileBrowser selectedFile;
    private List<FileBrowser> fileList;
    /**
     * Index into fileList taken from video_position; it is used only when the activity is launched
     * from MediaSelectActivity.
     */
    private int playPosition;
    /**
     * Row holding the share and cut buttons; it starts hidden and the right title button toggles
     * it.
     */
    private LinearLayout controlLayout;
    private ExecutorService executor;
    private TextView rightView;
    private static final String TAG = "VideoActivity";
    private TextView titleView;
    /**
     * Posted 100 ms after initMap and after each qualifying connectivity change; it loads the
     * track of selectedFile.
     */
    private static final int MSG_LOAD_TRACK = 11;
    private String fromActivity;
    private TrackMapController trackController;
    /**
     * Posted 200 ms after each loadTrackForFile call that reaches its end; it draws whatever
     * points trackController holds at that moment.
     */
    private static final int MSG_DRAW_TRACK = 4;
    private MapView mapView;
    private static final int MSG_NETWORK_LOST = 1118481;
    private static final int MSG_NETWORK_AVAILABLE = 1118482;
    private static final int MSG_RESUME_PLAYBACK = 1118483;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_TRACK: {
                    if (selectedFile != null) {
                        loadTrackForFile(selectedFile);
                    }
                    break;
                }
                case MSG_DRAW_TRACK: {
                    if (trackController != null) {
                        Log.i(TAG, "handleMessage: MSG_DRAW_H_TRACK---size" + trackController.trackPoints.size());
                        // With points, the old track is cleared before drawing so a reload does
                        // not draw over the previous one; with none, both the map and the prompt
                        // are hidden.
                        if (trackController.trackPoints.size() > 0) {
                            trackController.clearTrack();
                            trackController.drawTrack(trackController.trackPoints);
                            // The map shows only when hasInternet confirms a validated network;
                            // otherwise the settings prompt takes its place and the map stays
                            // INVISIBLE, keeping its layout space.
                            if (hasInternet(LocalVideoActivity.this)) {
                                openSettingView.setVisibility(View.GONE);
                                mapView.setVisibility(View.VISIBLE);
                            } else {
                                openSettingView.setVisibility(View.VISIBLE);
                                mapView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            mapView.setVisibility(View.INVISIBLE);
                            openSettingView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case MSG_NETWORK_AVAILABLE: {
                    Log.e(TAG, "网络可用");
                    break;
                }
                case MSG_NETWORK_LOST: {
                    Log.e(TAG, "网络不可用");
                    break;
                }
                case MSG_RESUME_PLAYBACK: {
                    // onPause releases the player, so when nothing is playing this restarts it:
                    // the listener is cleared, startPlayLogic runs, then looping is switched on.
                    if (videoPlayer != null && !videoPlayer.getGSYVideoManager().isPlaying()) {
                        GSYVideoType.setShowType(0);
                        videoPlayer.getGSYVideoManager().setListener((GSYMediaPlayerListener) null);
                        videoPlayer.startPlayLogic();
                        videoPlayer.setLooping(true);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Lets the first qualifying connectivity broadcast pass without reloading the track; every
     * later one may post a reload.
     */
    private boolean firstConnection = true;

    private void registerNetworkReceiver() {
        //注册广播监听变化
        IntentFilter networkFilter = new IntentFilter();
        // Of all these actions, onReceive acts on CONNECTIVITY_ACTION only.
        networkFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        networkFilter.addAction("android.net.ethernet.STATE_CHANGE");
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, networkFilter);
    }

    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Needs an active, available network of mobile or Wi-Fi type; null info or another
                // type does nothing and leaves firstConnection set.
                if (info != null && info.isAvailable()) {
                    int type = info.getType();
                    String typeName = info.getTypeName();
                    if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
                        //网络可用，切换到GPS
                        if (hasInternet(LocalVideoActivity.this) && !firstConnection) {
                            handler.sendEmptyMessageDelayed(MSG_LOAD_TRACK, 100);
                        }
                        firstConnection = false;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerNetworkReceiver from onCreate.
        unregisterReceiver(networkReceiver);

        networkReceiver = null;
    }

    /**
     * Below API 23 it returns true without checking. From 23 on it is true only when the active
     * network reports NET_CAPABILITY_VALIDATED; with no active network the capabilities are null,
     * so it is false.
     */
    private boolean hasInternet(LocalVideoActivity activity) {
        boolean hasInternet = true;
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                hasInternet = false;
            }
        }
        return hasInternet;
    }

    public void initMap() {
        mapView = findViewById(R.id.bmapView);
        trackController = new TrackMapController(this, mapView);
        // The controller must exist before this message runs, because loadTrackForFile only loads
        // when it is non-null.
        handler.sendEmptyMessageDelayed(MSG_LOAD_TRACK, 100);
    }

    @Override
    public Resources getResources() {
        // Applies AutoSize on every resources lookup. The values 800 and false match getSizeInDp
        // and isBaseOnWidth, so layouts scale to an 800 dp height.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        AutoSizeCompat.autoConvertDensity((super.getResources()), 800f, false);
        return super.getResources();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaseActivity.isResumed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player_local);
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(true).statusBarColor(R.color.white).init();
        controlLayout = findViewById(R.id.ll);
        controlLayout.setVisibility(View.GONE);
        registerNetworkReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            // localMediaFile carries a single file, while localMediaFileList with video_position
            // is the list form; fromActivity decides below which one is played.
            currentFile = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            dir = intent.getStringExtra("dir");
            fileList = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
            playPosition = intent.getIntExtra("video_position", 0);
            dir = intent.getStringExtra("dir");
            fromActivity = intent.getStringExtra("fromActivity");
        }
        executor = Executors.newSingleThreadExecutor();
        videoPlayer = findViewById(R.id.video_view);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.video_player));
        rightView = findViewById(R.id.tv_right);
        openSettingView = findViewById(R.id.tv_open_setting);
        // From MediaSelectActivity, fileList must be non-null and hold index video_position.
        // Otherwise localMediaFile must be present, because its path is read at once.
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("MediaSelectActivity")) {
            Log.i(TAG, "onCreate: 播放地址1---" + fileList.get(playPosition).filePath);
            currentFile = fileList.get(playPosition);
            selectedFile = currentFile;
        } else {
            Log.i(TAG, "onCreate: 播放地址2---" + currentFile.filePath);
            selectedFile = currentFile;
        }
        String localFile = intent.getStringExtra("localVideoFile");
        // Only the value "1" shows and enables the button that reveals the share and cut row.
        if ("1".equals(localFile)) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setClickable(true);
        } else {
            rightView.setVisibility(View.INVISIBLE);
            rightView.setClickable(false);
        }
        rightView.setText(getResources().getString(R.string.xhf_selected));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    controlLayout.setVisibility(View.GONE);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(LocalVideoActivity.this, new File(currentFile.filePath), "video/*", "分享");
            }
        });
        findViewById(R.id.tv_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before leaving, so onPause leaves the camera session running while
                // VideoHandleActivity is open.
                BaseActivity.isResumed = false;
                Intent intent = new Intent(LocalVideoActivity.this, VideoHandleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("video-file-path", currentFile.getFilePath());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must come after currentFile is assigned, because the base class builds the player from
        // getGSYVideoOptionBuilder, which reads currentFile.filePath.
        initVideoBuilderMode();
        GSYVideoType.setShowType(0);
        // MSG_DRAW_TRACK shows this prompt only when a track exists but hasInternet is false.
        openSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Build.VERSION.SDK_INT > 10) {
                    //3.0以上打开设置界面
                    intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                }
                startActivity(intent);
            }
        });
        // Runs last, once the views and player are set up; it posts the first track load.
        initMap();

    }

    @Override
    public float getSizeInDp() {
        // Design size for AutoSize; because isBaseOnWidth is false, it applies to the screen
        // height.
        return 800;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void clickForFullScreen() {
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here is why MSG_RESUME_PLAYBACK has to restart playback on return.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // The session is paused only for that exact device type, and only while isResumed is still true.
        // Leaving by back or cut clears it first.
        if ("AE-DC4328-K5".equals(DvrApp.deviceType) && BaseActivity.isResumed) {
            CameraApi.getInstance().pauseSession(this, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the next pause can read it. The session resume for that device type is
        // unconditional.
        BaseActivity.isResumed = true;
        // Posted rather than run inline, so the restart happens after onResume returns.
        handler.sendEmptyMessage(MSG_RESUME_PLAYBACK);
        if ("AE-DC4328-K5".equals(DvrApp.deviceType)) {
            CameraApi.getInstance().resumeSession(this, null);
        }
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // The base class reads this when it builds the player, so currentFile must already be set;
        // the URL is the local file path.
        return new GSYVideoOptionBuilder()
                .setUrl(currentFile.filePath)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1f);
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Turns the video path into its NMEA track path, asks trackController to load it, then posts
     * MSG_DRAW_TRACK. Under VIDEO_DIR the track is looked up by name in GPS_DIR.
     */
    public void loadTrackForFile(FileBrowser file) {
        String filePath = file.getFilePath();
        // Example: a path under VIDEO_DIR ending in name.MOV becomes name.NMEA, and the load reads
        // GPS_DIR/name.NMEA. Only the first of .MOV, .TS and .mp4 found is replaced, and matching
        // is case-sensitive, so .mov is left as it is.
        if (filePath.contains(AppEnvironment.VIDEO_DIR)) {
            if (filePath.contains(".MOV")) {
                filePath = filePath.replace(".MOV", ".NMEA");
            } else if (filePath.contains(".TS")) {
                filePath = filePath.replace(".TS", ".NMEA");
            } else if (filePath.contains(".mp4")) {
                filePath = filePath.replace(".mp4", ".NMEA");
            }
            // Without a recognised extension the path never ends in .NMEA, so the method returns
            // here without posting a draw.
            if (filePath == null || !filePath.endsWith(".NMEA") || filePath.indexOf("/") == -1) {
                Log.i(TAG, "没有下载GPS文件");
                return;
            } else {
                // Keeps only the file name after the last slash.
                String mName = filePath.substring(filePath.lastIndexOf("/") + 1);
                mName = AppEnvironment.GPS_DIR + File.separator + mName;
                Log.i(TAG, "getGpsVideo: mName---" + mName);
                if (trackController != null) {
                    trackController.loadNmeaTrack(mName);
                }
            }
        } else {
            // Outside VIDEO_DIR the same extensions are rewritten, and the NMEA file is read
            // beside the video.
            if (trackController != null) {
                trackController.loadNmeaTrack(file.getFilePath().replace(".MOV", ".NMEA").replace(".TS", ".NMEA").replace(".mp4", ".NMEA"));
            }
        }
        // The draw reads trackController.trackPoints when this message runs, 200 ms later.
        handler.sendEmptyMessageDelayed(MSG_DRAW_TRACK, 200);
    }

    public void shareFile(Context context, File file, String type, String shareTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if ("video/*".equals(type)) {
                fileUri = getVideoContentUri(context, file);
            } else {
                fileUri = FileProvider.getUriForFile(context, "com.ixretix.vallator.n3.fileprovider", file);
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(type);
        Intent chooserIntent = Intent.createChooser(intent, shareTitle);
        // The chooser opens only when some app handles ACTION_SEND for this type; otherwise
        // nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }


    }

    /**
     * Finds the MediaStore row whose DATA equals the absolute path and, before Android 10, inserts
     * one if none exists. It falls back to the FileProvider URI when that gives no row.
     */
    private static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The row id is appended as the last path segment of the external video URI; for
                // example, id 42 becomes the segment 42.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + id);
            }
            // Closed whether or not a row matched.
            cursor.close();
        }
        if (uri != null) {
            return uri;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // From Android 10 on an app may not write _data, so there the file goes by FileProvider.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            // The insert may return null, which leads to the FileProvider fallback below.
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (uri != null) {
            return uri;
        }
        return FileProvider.getUriForFile(context, "com.ixretix.vallator.n3.fileprovider", videoFile);
    }
}
