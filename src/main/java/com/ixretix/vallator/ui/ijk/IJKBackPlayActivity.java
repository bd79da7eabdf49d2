/*
 * Plays a video from a list handed over by the calling screen, and lets the user page through that
 * list, switch to full screen, and share, download or delete the current file. initListener reads
 * the intent, picks the source list and save directory by fromActivity, and starts loadFileList,
 * whose result is shown by showCurrentFile. initData configures the GSY/IJK player through
 * videoPlayer, which initListener assigns. A download runs through VideoDownloader, whose
 * callbacks post to messageHandler, where a finished file is transcoded with FFmpeg and announced
 * over EventBus. Before a dialog or a download the player is released and playbackPosition is
 * saved; the download handlers and onNegative restart playback from it.
 */
package com.ixretix.vallator.ui.ijk;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.event.DownloadFileEvent;
import com.ixretix.vallator.net.download.DownloadCallback;
import com.ixretix.vallator.net.download.VideoDownloader;
import com.ixretix.vallator.ui.device.CycleVideoFragment;
import com.ixretix.vallator.ui.device.ExigencyVideoFragment;
import com.ixretix.vallator.ui.device.LocalCycleVideoFragment;
import com.ixretix.vallator.ui.device.LocalEmergencyVideoFragment;
import com.ixretix.vallator.ui.widget.DownloadDialog;
import com.ixretix.vallator.ui.widget.LoadingDialogUtil;
import com.ixretix.vallator.ui.widget.MyStandardGSYVideoPlayer;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.DisplayUtils;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.StorageUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for the share and delete dialogs and its own download callback.
 * Every user action and every result therefore comes back into the methods of this class.
 */
public class IJKBackPlayActivity extends BaseActivity implements TwoButtonSelectDialog.ButtonClickListener, DownloadCallback {

    @Bind(R.id.titileBar)
    View                      titileBar;
    @Bind(R.id.title)
    View                      title;
    private static final String videoTag = "VideoActivity";
    private MyStandardGSYVideoPlayer videoPlayer;
    @Bind(R.id.tvTitle)
    TextView                 tvTitle;
    @Bind(R.id.mConstraintLayout)
    ConstraintLayout         mConstraintLayout;
    @Bind(R.id.root_view)
    View                     root_view; //项目根view
    /**
     * In landscape the player's layout params are set to portraitHeight wide and screenWidth tall.
     * Both values are measured in portrait and used with width and height swapped.
     */
    int screenWidth;               //竖屏状态下标题栏和内容区的宽度
    int portraitHeight;            //目前屏幕宽度，默认竖屏
    private TextView titleView; // 标题文本显示
    private TextView countView; //右侧计数文本显示
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.iv_download)
    ImageView ivDownload;
    @Bind(R.id.iv_load)
    ImageView iv_load;
    /**
     * This flag is set true in each onResume and false only in onBackPressed. onPause pauses the
     * camera session only while it is true.
     */
    private boolean      isForeground = true;
    ImageView lastButton;
    ImageView nextButton;
    private ArrayList<FileBrowser> fileList; //下载文件翻页列表
    private ArrayList<MediaItem>   mediaList; //下载文件翻页列表
    /**
     * This is an index into fileList. loadFileList sets it to the entry whose filePath matches the
     * file from the intent, and it stays 0 if none matches. iv_last and iv_next wrap it around the
     * ends of the list.
     */
    private int                    currentIndex; //当前正在播放的文件
    /**
     * This starts as the object from the intent, and showCurrentFile then replaces it with the
     * fileList entry. Later flag writes in messageHandler therefore change the list item itself.
     */
    private FileBrowser currentFile; //tab传递过来的选中的文件
    private String      fromActivity;
    /**
     * These are passed to each TwoButtonSelectDialog and come back as the type argument of
     * onPositive.
     */
    private final int DIALOG_TYPE_DELETE = 1;
    private final int DIALOG_TYPE_SHARE  = 2;
    private Dialog deleteProgressDialog;
    private DownloadDialog
                                downloadDialog;  //下载视频进度条弹框
    private boolean             downloadCancelled;  //是否取消下载
    private String              saveDirectory;   //文件保存地址
    private VideoDownloader downloader; //文件下载类
    /**
     * This field is shared by the download percent and the FFmpeg percent. MSG_TRANSCODE_START
     * transcodes only if the download left it at 100 or more. The FFmpeg onStart then resets it to
     * 0 for the transcode count.
     */
    private double       downloadProgress; //当前下载进度
    private String       fileName;   //当前文件名称
    /**
     * Message codes for messageHandler. The transcode error path uses a bare 6, which has its own
     * case in the switch.
     */
    public final  int    MSG_START_DOWNLOAD      = 7;
    public final  int    MSG_DOWNLOAD_PROGRESS   = 8;
    public final  int    MSG_DOWNLOAD_STOPPED    = 9;
    public  final int MSG_TRANSCODE_START = 10;
    /**
     * This is set by a positive answer in the share dialog. It is read and cleared in the
     * transcode onComplete, which then calls shareFile.
     */
    private boolean shareAfterDownload; //下载完成后是否分享文件
    private   String                tempFilePath; //当前文件的临时下载地址
    TwoButtonSelectDialog deleteDialog;
    TwoButtonSelectDialog shareDialog; //分享视频弹框
    /**
     * This stays empty unless fromActivity is CycleVideoFragment or ExigencyVideoFragment, the two
     * sources the MSG_TRANSCODE_START case builds a name for.
     */
    String                outputFilePath = ""; //转码地址


    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity. The
     * download callbacks post here, so currentFile and the dialog are changed from that thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_DOWNLOAD:
                    currentFile.isDownloading = true;
                    currentFile.isWaitForDownload = false;
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // msg.obj holds the boxed int put there by onDownloadProgress.
                    int progress = (int) msg.obj;
                    downloadDialog.setTitleText(getString(R.string.xhf_down_tips) + progress + "%");
                    currentFile.progress = progress;
                    downloadProgress = progress;
                    break;
                case MSG_TRANSCODE_START:
                    currentFile.isDownloading = false;
                    currentFile.isWaitForDownload = false;
                    currentFile.selector = false;
                    if ("CycleVideoFragment".equals(fromActivity)) {
                        // The extension is dropped and a suffix with .mp4 is added. For example
                        // fileName clip.mov in a cycle list gives saveDirectory/clipNOMAL.mp4, and
                        // in an event list it gives clipEVENT.mp4.
                        outputFilePath = saveDirectory + File.separator + fileName.substring(0, fileName.lastIndexOf(".")) + "NOMAL.mp4";
                    } else if ("ExigencyVideoFragment".equals(fromActivity)) {
                        outputFilePath = saveDirectory + File.separator + fileName.substring(0, fileName.lastIndexOf(".")) + "EVENT.mp4";
                    }
                    // Transcoding starts only if the last download percent reached 100. Otherwise
                    // the partial temp file is deleted and nothing else happens.
                    if (downloadProgress >= 100) {
                        File file = new File(tempFilePath);
                        if (file.exists()) {
                            try {
                                // FFmpegUtils builds the argument array from source to target.
                                // runAsync then reports through the callbacks below, which the
                                // dialog text and this case's cleanup depend on.
                                String[] command = FFmpegUtils.transformVideo(tempFilePath, outputFilePath);
                                FFmpegCommand.runAsync(command, new ICallBack() {
                                    @Override
                                    public void onStart() {
                                        downloadProgress = 0;
                                    }

                                    @Override
                                    public void onProgress(int percent) {
                                        // Values above 100 are capped, so the dialog never shows
                                        // more than 100%.
                                        if (percent >= 100) {
                                            percent = 100;
                                        }
                                        // The text is rewritten only when the percent changes.
                                        // Nothing is written during the two seconds after a
                                        // cancel, while downloadCancelled is true.
                                        if (percent != downloadProgress && !downloadCancelled) {
                                            downloadDialog.setTitleText(getString(R.string.dvr_transcoding) + percent + "%");
                                        }
                                        downloadProgress = percent;
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Failures are routed to message 6, which closes the
                                        // dialog and resumes playback.
                                        Message message = messageHandler.obtainMessage();
                                        message.what = 6;
                                        messageHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Both the downloaded source file and the temp folder are
                                        // removed once the mp4 has been written.
                                        iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                                        iknow.android.utils.FileUtil.deleteFile(AppEnvironment.normalVideoDirectory + File.separator + "temp");
                                        downloadProgress = 0;
                                        // The media scanner broadcast makes the new file visible
                                        // to other apps that read media.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputFilePath))));
                                        currentFile.localPath = outputFilePath;
                                        // downLoadStatus 1 tells showCurrentFile to play localPath
                                        // and to dim the download button for this item. The same
                                        // values are written to the list entry, so the state
                                        // survives paging.
                                        currentFile.downLoadStatus = 1;
                                        //设置本地列表该item的下载路径
                                        fileList.get(currentIndex).localPath = outputFilePath;
                                        fileList.get(currentIndex).downLoadStatus = 1;
                                        ivDownload.setAlpha(0.5f);
                                        ivDownload.setClickable(false);
                                        // The event carries the item and its new path to other
                                        // screens that subscribe on the default EventBus.
                                        DownloadFileEvent event = new DownloadFileEvent();
                                        event.file = currentFile;
                                        event.path = outputFilePath;
                                        EventBus.getDefault().post(event);
                                        if (downloadDialog != null && downloadDialog.isShowing()) {
                                            downloadDialog.dismiss();
                                        }
                                        // Playback resumes at the position saved when the player
                                        // was released for the download.
                                        videoPlayer.setSeekOnStart(playbackPosition);
                                        videoPlayer.startPlayLogic();
                                        // The file now exists at localPath, so a share that was
                                        // asked for from the share dialog goes ahead here.
                                        if (shareAfterDownload) {
                                            shareAfterDownload = false;
                                            shareFile();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                //忽略了吧
                            }
                        }
                    } else {
                        iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                    }
                    break;
                // A stopped download leaves nothing behind. The temp file is deleted, the dialog
                // is closed and playback picks up again.
                case MSG_DOWNLOAD_STOPPED:
                    currentFile.isDownloading = false;
                    currentFile.isWaitForDownload = false;
                    FileUtils.deleteFile(tempFilePath);
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    videoPlayer.setSeekOnStart(playbackPosition);
                    videoPlayer.startPlayLogic();
                    break;
                case 6:
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    videoPlayer.setSeekOnStart(playbackPosition);
                    videoPlayer.startPlayLogic();
                    break;
            }
        }
    };
    private   int     playbackPosition;   //当前播放的位置

    private void loadFileList() {
        // The single "1" only triggers the chain. Filtering runs on an io thread and
        // showCurrentFile runs on the main thread afterwards.
        Observable.just("1").subscribeOn(Schedulers.io()).map(s -> {
            if (mediaList != null && mediaList.size() > 0) {
                // index counts only kept items, so currentIndex lines up with fileList. For
                // example [x (itemType 1), A, B] with B current gives fileList [A, B] and
                // currentIndex 1.
                int index = 0;
                for (MediaItem mediaItem : mediaList) {
                    if (mediaItem.itemType == 2) {
                        FileBrowser fileBrowser = (FileBrowser) mediaItem;
                        if (fileBrowser.filePath != null && fileBrowser.filePath.equals(currentFile.filePath)) {
                            currentIndex = index;
                        }
                        fileList.add(fileBrowser);
                        index ++;
                    }
                }
            }
            return fileList;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(fileBrowsers -> {
            showCurrentFile();
        });
    }

    /**
     * 初始化下载视频进度条弹框
     */
    private void initDownloadDialog() {
        downloadDialog = new DownloadDialog(this);
        // Cancelling stops all OkHttp requests and the running downloader, and disables both
        // download buttons. After 2000 ms it clears downloadCancelled, re-enables the buttons and
        // resets the dialog to 0% for the next download.
        downloadDialog.setListener(dialog -> {
            OkHttpUtils.getInstance().cancelAll();
            downloadDialog.setButtonEnabled(false);
            downloadCancelled = true;
            ivDownload.setEnabled(false);
            iv_load.setEnabled(false);
            if (downloader != null) {
                if (downloader.isRunning()) {
                    downloader.cancel();
                }
            }
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadCancelled = false;
                    if (downloadDialog != null) {
                        ivDownload.setEnabled(true);
                        iv_load.setEnabled(true);
                        downloadDialog.dismiss();
                        downloadDialog.setTitleText(getString(R.string.xhf_down_tips) + "0" + "%");
                        downloadDialog.setButtonEnabled(true);
                    }
                }
            }, 2000);               //延迟取消
        });
    }

    /**
     * The play source is chosen per item. A downloaded item plays from localPath with the download
     * button dimmed and unclickable; any other item streams from filePath.
     */
    private void showCurrentFile() {
        videoPlayer.setmDataSize(fileList.size());
        currentFile = fileList.get(currentIndex);
        // The counter is 1-based, so index 0 of 5 files shows 1/5.
        countView.setText((currentIndex + 1) + "/" + fileList.size());
        titleView.setText(currentFile.createTime);
        tvTitle.setText(currentFile.createTime);
        if (currentFile.downLoadStatus == 1) {
            videoPlayer.setUp(currentFile.localPath, true, "");
            ivDownload.setAlpha(0.5f);
            ivDownload.setClickable(false);
        } else {
            videoPlayer.setUp(currentFile.filePath, true, "");
            ivDownload.setAlpha(1.0f);
            ivDownload.setClickable(true);
        }
        videoPlayer.startPlayLogic();
    }

    private void shareFile() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File file = new File(currentFile.localPath);
                Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                Intent shared = Intent.createChooser(shareIntent, "Share File");
                // The apps that can take the send itself, not the chooser, are granted the file.
                List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    this.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                this.startActivity(shared);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(currentFile.localPath);
                Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentFile.localPath)));
                this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
            }
        } catch (Exception e) {
            Log.e(videoTag, "" + e.getMessage());
        }
    }

    @Override
    protected void initData() {
        // These GSY settings go to the library's shared manager and factory, so they also hold for
        // other players created in the process.
        CacheFactory.setCacheManager(ProxyCacheManager.class);

        List<VideoOptionModel> options = new ArrayList<>();
        options.add(new VideoOptionModel(1, "rtsp_transport", "http"));
        options.add(new VideoOptionModel(4, "max-fps", 30));
        options.add(new VideoOptionModel(4, "render-wait-start", 1));
        // This value is 2 * 1024 * 1024 = 2097152.
        options.add(new VideoOptionModel(4, "max-buffer-size", 2 * 1024 * 1024));
        GSYVideoManager.instance().setOptionModelList(options);

        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.enableMediaCodec();
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        GSYVideoType.setShowType(-4);

        //循环
        videoPlayer.setLooping(false);
        GSYVideoType.setRenderType(0);

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String s, Object... objects) {
                super.onStartPrepared(s, objects);
            }

            @Override
            public void onPrepared(String s, Object... objects) {
                super.onPrepared(s, objects);
            }

            @Override
            public void onAutoComplete(String s, Object... objects) {
                super.onAutoComplete(s, objects);
            }
        });
        // The download and share dialogs are built once here. The delete dialog is built the first
        // time delete is tapped.
        initDownloadDialog();
        shareDialog = new TwoButtonSelectDialog(this, DIALOG_TYPE_SHARE);
        shareDialog.setTitleText(getResources().getString(R.string.xhf_down_video_share));
        shareDialog.setListener(this);
    }

    @Override
    protected void initView() {
        // The layout is set before ButterKnife.bind so that the bound ids resolve. The back view
        // stays hidden until landscape.
        setContentView(R.layout.activity_player);
        ImmersionBar.with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        findViewById(R.id.back).setVisibility(View.GONE);
        ButterKnife.bind(this);
        screenWidth = DisplayUtils.getScreenWidth(this);
        // This measures the root view's height in portrait. It is measured again just before each
        // switch to landscape.
        portraitHeight = DisplayUtils.getViewHeight(this, root_view);
        // The loading dialog is kept and later shown and dismissed around each delete.
        deleteProgressDialog = LoadingDialogUtil.showLoading(this, null, true);
    }

    private final static int REQUEST_CODE_DIALOG = 11;
    private static final int REQUEST_CODE_PERMISSION = 4;

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back only returns to portrait and the screen stays open.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Cleared only when back leaves the screen. onPause then reads isForeground false and
        // skips pauseSession.
        isForeground = false;
        // This shared flag is cleared before leaving, so the onPause that follows sees it false.
        BaseActivity.isResumed = false;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoPlayer.onOrientationChanged(newConfig);

        // The cast needs the player's parent to be a LinearLayout. The params are edited in place,
        // and the new size is used at the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏ActionBar、状态栏，并横屏显示
            //隐藏除video_player以外的View
            titileBar.setVisibility(View.GONE);
            mConstraintLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            // With the values swapped the player fills the rotated screen. For example, a portrait
            // height of 1800 px and a width of 1080 px give a player 1800 wide and 1080 tall.
            params.width = portraitHeight;
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            params.height = screenWidth;
            ImmersionBar.hideStatusBar(getWindow());
            ImmersionBar.with(this)
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR).navigationBarColor(R.color.translucent_background).navigationBarDarkIcon(false).statusBarDarkFont(false).fullScreen(true).init();
            findViewById(R.id.fullscreen).setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            //取消隐藏ActionBar、状态栏，并竖屏显示
            //取消隐藏View
            titileBar.setVisibility(View.VISIBLE);
            mConstraintLayout.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            params.width = screenWidth;
            // In portrait the player gets a fixed height of 400 dp, converted to pixels for this
            // device.
            params.height = DensityUtil.dp2px(this, 400.0F);
            findViewById(R.id.back).setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .navigationBarColor(R.color.white).navigationBarDarkIcon(true).statusBarDarkFont(true).fullScreen(false).init();

            ImmersionBar.showStatusBar(getWindow());
            findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The callback is removed and the player released before the cache proxy is shut down and
        // unset. videoPlayer is then nulled, so nothing may use the player after this.
        videoPlayer.setVideoAllCallBack(null);
        videoPlayer.release();
        ProxyCacheManager.getProxy(this, null).shutdown();
        ProxyCacheManager.instance().setProxy((HttpProxyCacheServer) null);
        videoPlayer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
        // Local sources skip the camera session. Leaving by back also skips the pause through
        // isForeground.
        if (!"LocalVideoFragment".equals(fromActivity) && !"LocalEmergencyVideoFragment".equals(fromActivity)) {
            if (isForeground) {
                CameraApi.getInstance().pauseSession(DvrApp.getInstance().getApplicationContext(), null);
            }
        }
        // For this one device type, all OkHttp requests are cancelled and the session is closed. This
        // happens only while isResumed is still true, so leaving by back skips it.
        if ("AE-DC4328-K5".equals(DvrApp.deviceType) && BaseActivity.isResumed) {
            OkHttpUtils.getInstance().cancelAll();
            CameraApi.getInstance().closeSession(this, null);
        }
        // A running download is stopped when the screen pauses, and its dialog is closed with it.
        if (downloader != null) {
            if (downloader.isRunning()) {
                downloader.cancel();
            }
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        videoPlayer.onVideoResume();
        BaseActivity.isResumed = true;
        // Camera sources resume the session each time the screen comes back, and local sources
        // skip it.
        if (!"LocalVideoFragment".equals(fromActivity) && !"LocalEmergencyVideoFragment".equals(fromActivity)) {
            CameraApi.getInstance().resumeSession(DvrApp.getInstance().getApplicationContext(), null);
        }
    }

    /**
     * This one handler serves every bound control. onPositive also calls it directly, with
     * nextButton to move on after a delete and with ivDownload to download before a share.
     */
    @OnClick({R.id.back, R.id.fullscreen, R.id.ivShare, R.id.iv_download, R.id.iv_delete, R.id.iv_next, R.id.iv_last, R.id.iv_share, R.id.iv_load, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.fullscreen:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    // The root view is measured again just before rotating, so the landscape width
                    // uses the current portrait height.
                    portraitHeight = DisplayUtils.getViewHeight(this, root_view);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.ivShare:
            case R.id.iv_share: //分享
                // A file already at localPath is shared at once. Otherwise the share dialog asks
                // to download first, and the player and cache proxy are released while it shows.
                File file = new File(currentFile.localPath);
                if (file.exists()) {
                    shareFile();
                } else {
                    if (shareDialog != null && !shareDialog.isShowing()) {
                        shareDialog.show();
                        playbackPosition = videoPlayer.getCurrentPositionWhenPlaying();
                        videoPlayer.release();
                        ProxyCacheManager.getProxy(this, null).shutdown();
                        ProxyCacheManager.instance().setProxy((HttpProxyCacheServer) null);
                    }
                }
                break;
            case R.id.iv_delete:
                if (deleteDialog == null) {
                    deleteDialog = new TwoButtonSelectDialog(this, DIALOG_TYPE_DELETE);
                    deleteDialog.setTitleText(getString(R.string.xhf_is_delete_file));
                    deleteDialog.setListener(this);
                }
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                    // The position is saved before release, because onNegative or a finished
                    // delete restarts playback from it.
                    playbackPosition = videoPlayer.getCurrentPositionWhenPlaying();
                    videoPlayer.release();
                    ProxyCacheManager.getProxy(this, null).shutdown();
                    ProxyCacheManager.instance().setProxy((HttpProxyCacheServer) null);
                }
                break;
            case R.id.iv_download:
            case R.id.iv_load:
                // A file already at localPath is reported as downloaded and nothing else happens.
                File oldFile = new File(currentFile.localPath);
                if (oldFile.exists()) {
                    ToastUtils.show(this, getResources().getString(R.string.xhf_video_downloaded), Toast.LENGTH_SHORT);
                    return;
                } else {
                    // Downloads are refused when StorageUtils.getFreeSpace() is below 100.
                    if (StorageUtils.getFreeSpace() < 100) {
                        ToastUtils.show(this, getResources().getString(R.string.rem_sdcard_memory_not_enough), Toast.LENGTH_LONG);
                        return;
                    }
                    // The position is saved before the calls below, so the download handlers and
                    // onNegative can resume from it.
                    playbackPosition = videoPlayer.getCurrentPositionWhenPlaying();
                    videoPlayer.release();
                    ProxyCacheManager.getProxy(this, null).shutdown();
                    ProxyCacheManager.instance().setProxy((HttpProxyCacheServer) null);
                }
                if (downloadDialog != null && !downloadDialog.isShowing()) {
                    downloadDialog.show();
                }
                downloadDialog.setTitleText(getString(R.string.xhf_down_tips) + "0" + "%");
                // Requests tagged "heartbeat" are cancelled before the download starts.
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                fileName = FileUtils.getFileName(currentFile.filePath);
                // This must equal the downloader's directory plus fileName, because
                // MSG_TRANSCODE_START and MSG_DOWNLOAD_STOPPED read or delete the file at this
                // path.
                tempFilePath = saveDirectory + File.separator + "temp" + File.separator + fileName;
                downloader = new VideoDownloader(this, saveDirectory + File.separator + "temp", fileName);
                downloader.setOverwrite(true);
                downloader.setUrl(currentFile.filePath);
                // Results come back through the DownloadCallback methods at the end of this class,
                // each of which posts to messageHandler.
                downloader.setCallback(this);
                downloader.start();

                break;
            case R.id.iv_last:
                // Stepping back from the first file wraps to the last. With 3 files, index 0
                // becomes 2.
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = fileList.size() - 1;
                }
                showCurrentFile();
                break;
            case R.id.iv_next:
                currentIndex++;
                // Stepping past the last file wraps to the first. With 3 files, index 3 becomes 0.
                if (currentIndex >= fileList.size()) {
                    currentIndex = 0;
                }
                showCurrentFile();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        // fileList must exist before loadFileList fills it.
        fileList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            currentFile = (FileBrowser) intent.getSerializableExtra("currentMediaFile");
            fromActivity = intent.getStringExtra("fromActivity");
        }
        videoPlayer = findViewById(R.id.video_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        // 22 px is converted to dp and passed as a plain float, which setTextSize reads as sp.
        titleView.setTextSize(DensityUtil.px2dp(this, 22.0F));
        countView = (TextView) findViewById(R.id.tv_right);
        countView.setTextSize(DensityUtil.px2dp(this, 22.0F));
        countView.setVisibility(View.VISIBLE);
        lastButton = (ImageView) findViewById(R.id.iv_last);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        // Only camera sources set saveDirectory; local sources leave it null. "LocalVideoFragment"
        // reads LocalCycleVideoFragment.mediaList, and "LocalEmergencyVideoFragment" reads
        // LocalEmergencyVideoFragment.mediaList.
        if ("CycleVideoFragment".equals(fromActivity)) {
            mediaList = CycleVideoFragment.listData;
            saveDirectory = AppEnvironment.normalVideoDirectory;
        } else if ("ExigencyVideoFragment".equals(fromActivity)) {
            mediaList = ExigencyVideoFragment.mediaList;
            saveDirectory = AppEnvironment.eventVideoDirectory;
        } else if ("LocalVideoFragment".equals(fromActivity)) {
            mediaList = LocalCycleVideoFragment.mediaList;
        } else if ("LocalEmergencyVideoFragment".equals(fromActivity)) {
            mediaList = LocalEmergencyVideoFragment.mediaList;
        }
        // This runs only after mediaList is chosen. If fromActivity matches none of the four
        // names, mediaList stays null and fileList stays empty.
        loadFileList();
    }

    /**
     * 弹框确认回调：删除视频或下载后分享
     */
    @Override
    public void onPositive(int type) {
        switch (type) {
            case DIALOG_TYPE_DELETE:
                // The delete runs 1000 ms after the progress dialog shows. Local sources delete
                // the file from disk, and camera sources ask the camera over HTTP.
                if (deleteProgressDialog != null && !deleteProgressDialog.isShowing()) {
                    deleteProgressDialog.show();
                }
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("LocalVideoFragment".equals(fromActivity) || "LocalEmergencyVideoFragment".equals(fromActivity)) {
                            File oldFile = new File(currentFile.localPath);
                            if (oldFile.exists()) {
                                oldFile.delete();
                            }
                            EventBus.getDefault().post(new DeleteFileEvent(fileList.get(currentIndex)));
                            // The next-button path increments currentIndex, so it steps back first
                            // to show the file that moved into the deleted one's place. Example:
                            // deleting index 1 of 3 leaves 2 items and shows the new index 1.
                            fileList.remove(currentIndex); //从list中移除当前位置
                            if (fileList.size() > 0) {
                                currentIndex--;
                                onViewClicked(nextButton);
                            } else { //最后一条删除,关闭播放器
                                onBackPressed();
                            }
                            deleteProgressDialog.dismiss();
                        } else if ("CycleVideoFragment".equals(fromActivity) || "ExigencyVideoFragment".equals(fromActivity)) {
                            FileBrowser item = fileList.get(currentIndex);
                            // The search for "/" starts at index 15, which skips the slashes in
                            // the first 15 characters. The path sent to the camera is the URL from
                            // that slash on.
                            int startIndex = item.filePath.indexOf("/", 15);
                            String nvrFilePath = item.filePath.substring(startIndex);
                            //删除
                            CameraApi.getInstance().deleteFile(IJKBackPlayActivity.this, nvrFilePath, "del_tag", new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    deleteProgressDialog.dismiss();
                                    ToastUtils.show(IJKBackPlayActivity.this, getResources().getString(R.string.xhf_file_delete_faild), Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onResponse(String response) {
                                    // Success is only a substring match against
                                    // AppState.RESPONSE_OK. Any other body leaves the list
                                    // unchanged and shows the failure toast.
                                    if (response.contains(AppState.RESPONSE_OK)) {
                                        EventBus.getDefault().post(new DeleteFileEvent(fileList.get(currentIndex)));
                                        fileList.remove(currentIndex);
                                        if (fileList.size() > 0) {
                                            currentIndex--;
                                            onViewClicked(nextButton);
                                        } else { //最后一条删除,关闭播放器
                                            onBackPressed();
                                        }
                                    } else {
                                        ToastUtils.show(IJKBackPlayActivity.this, getResources().getString(R.string.xhf_file_delete_faild), Toast.LENGTH_SHORT);
                                    }
                                    deleteProgressDialog.dismiss();
                                }
                            });
                        }
                    }
                }, 1000);
                break;
            case DIALOG_TYPE_SHARE:
                // This dialog only shows when no local file exists. Going through the download
                // branch makes the transcode onComplete share the file afterwards.
                shareAfterDownload = true;
                onViewClicked(ivDownload);
                break;
        }
    }

    /**
     * 弹框取消回调，继续播放
     *
     * @param type
     */
    @Override
    public void onNegative(int type) {
        // Both dialogs use this. Whatever the type, playback restarts at the position saved when
        // the dialog opened.
        videoPlayer.setSeekOnStart(playbackPosition);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onDownloadStart() {
        // Each downloader callback only posts a message, so its work runs in messageHandler.
        messageHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
    }

    @Override
    public void onDownloadStop() {
        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_STOPPED);
    }

    @Override
    public void onDownloadSuccess() {
        // A finished download moves on to the transcode step, not straight to the saved state.
        messageHandler.sendEmptyMessage(MSG_TRANSCODE_START);
    }

    @Override
    public void onDownloadProgress(int progress) {
        // The percent is boxed into obj, and the MSG_DOWNLOAD_PROGRESS case unboxes it as an int.
        Message message = new Message();
        message.what = MSG_DOWNLOAD_PROGRESS;
        message.obj = progress;
        messageHandler.sendMessage(message);
    }
}
