/*
 * Lists the camera's video files in a paged three-column grid and lets the user download or delete
 * a selection. The first page of 15 comes from loadFirstPage and later pages from loadMoreData;
 * each reply is parsed by DvrFileParser, merged through CameraFileManager and checked against
 * local NOMAL.mp4 copies before going to the adapter over the static listData. Downloads work
 * through selectedFiles one file at a time: downloadNext fetches the NMEA file, downloadVideo runs
 * a VideoDownloader, and handler messages track progress, transcode with FFmpeg and start the next
 * file. deleteFile walks the selection the same way, and DvrApp.recordingRunning marks a camera
 * request in flight.
 */
package com.ixretix.vallator.ui.device;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.SinaFootView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.TitleBarFragment;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.event.DeleteFileEvent;
import com.ixretix.vallator.event.DownloadFileEvent;
import com.ixretix.vallator.net.download.DownloadCallback;
import com.ixretix.vallator.net.download.VideoDownloader;
import com.ixretix.vallator.ui.fragment.UriCallback;
import com.ixretix.vallator.ui.ijk.IJKBackPlayActivity;
import com.ixretix.vallator.ui.widget.AutoLoadRecyclerView;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.FileUtils;
import com.ixretix.vallator.utils.GridDividerDecoration;
import com.ixretix.vallator.utils.LogUtils;
import com.ixretix.vallator.utils.DisplayUtils;
import com.ixretix.vallator.utils.StorageUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.ixretix.vallator.utils.CustomItemAnimator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.MediaItem;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.api.CameraFileManager;
import dvr.oneed.com.ait_wifi_lib.api.DvrFileParser;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: CycleVideoFragment
 * @Description: 循环录像
 */
public class CycleVideoFragment extends TitleBarFragment implements View.OnClickListener, DownloadCallback {

    private static final String TAG = "CycleVideoFragment";

    public static final int MODE_NORMAL = 1;

    private static int sPosition = -1;

    /**
     * Application context set by initState, so it outlives the fragment; the dialogs are built on
     * getActivity() instead.
     */
    Context context;

    private WifiManager wifiManager;
    /**
     * Static and shared by all instances. initState replaces it with an empty list on every
     * onCreateView, and initViews hands that same list to the adapter.
     */
    public static ArrayList<MediaItem> listData;



    /**
     * 分页 当前页码
     */
    private int pageIndex = -1;

    //初始化显示列表 加载pageSize条数据
    private int pageSize = 15;

    //每次页面底部加载15条数据
    private int loadPageSize = 15;
    /**
     * Set when a page comes back shorter than requested and cleared by a full first page. While
     * set, parseMoreResponse no longer scrolls to the new rows.
     */
    private boolean noMoreData = false;
    /**
     * list是否处于选择状态
     */
    private boolean selectMode = false;

    /**
     * 被选择的文件列表
     */
    private List<FileBrowser> selectedFiles;

    /**
     * Set when the user confirms deletion and cleared after deleteFile removes the last selected
     * file; while set, taps and long taps are ignored, pull-to-refresh does nothing and onPause
     * cancels requests tagged del_tag.
     */
    private boolean deleting = false;
    /**
     * True from reloadFirstPage until the first-page request's onAfter, and cleared by
     * loadMoreData's onAfter too; item taps are ignored while it is set.
     */
    private boolean loading = false;
    /**
     * 404 pages the camera has answered in a row to the first-page request.
     */
    private int notFoundCount = 0;
    /**
     * Set by removeFromList when a DeleteFileEvent removes an item; onResume then regroups the
     * list, and opening a player clears it again.
     */
    private boolean deleted = false;

    /**
     * Percent of the current download, later reused for the transcoding percent;
     * MSG_TRANSCODE_START skips transcoding when it is below 100.
     */
    private int downloadProgress = 0;

    //视频下载器
    VideoDownloader downloader;
    //点击下载时展示的Dialog
    Dialog downloadDialog;

    private TwoButtonSelectDialog deleteDialog;

    /**
     * 分页显示列表UI
     */
    private TwinklingRefreshLayout refreshLayout;
    SinaRefreshView headerView;
    SinaFootView footerView;
    private AutoLoadRecyclerView recyclerView;
    /**
     * Built in initViews over listData; the download and delete steps call notifyDataSetChanged on
     * it after changing item flags.
     */
    public DvrMediaAdapter adapter;
    /**
     * Bottom bar with the download, delete and cancel buttons; showToolBar shows it and
     * resetSelection hides it.
     */
    private View toolBar;

    private ImageView downloadButton;

    private ImageView deleteButton;
    private ImageView cancelSelectButton;



    /**
     * Host activity as a UriCallback, set in onAttach and cleared in onDetach; forwardUri does
     * nothing while it is null.
     */
    private UriCallback listener;

    /**
     * VideoDownloader calls this when a file is fully fetched; the message sends control to
     * MSG_TRANSCODE_START, which marks the item done and starts transcoding.
     */
    @Override
    public void onDownloadSuccess() {
        handler.sendEmptyMessage(MSG_TRANSCODE_START);
    }

    /**
     * Message codes for handler; handleMessage also uses the bare numbers 1, 2, 3, 4 and 6 for
     * progress text, queue end, percent text, channel switch and transcoding failure.
     */
    public final int MSG_DOWNLOAD_START = 7;
    public final int MSG_DOWNLOAD_PROGRESS = 8;
    public final int MSG_DOWNLOAD_FINISH = 9;
    public final int MSG_TRANSCODE_START = 10;

    /**
     * True between MSG_DOWNLOAD_START and MSG_DOWNLOAD_FINISH or MSG_TRANSCODE_START. While set, a
     * second download or a delete is refused, and the cancel button drops all OkHttp requests.
     */
    boolean downloading = false;

    /**
     * File last opened from the grid; playRunnable passes it to the player.
     */
    private FileBrowser currentFile;

    /**
     * Channel sent with every file-list request: 0, 1 or 2, stepped by handler case 4 according to
     * playbackMode.
     */
    public int cameraId = 0;//默认前路

    public CycleVideoFragment() {
        // Required empty public constructor
    }


    public static CycleVideoFragment newInstance(int position) {
        final CycleVideoFragment fragment = new CycleVideoFragment();
        // Stored in a static field, not in the fragment's arguments, so the latest call sets the
        // value for every instance.
        sPosition = position;
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDetach, not onDestroy. mainHandler must
        // exist before any click handler or onPause touches it.
        EventBus.getDefault().register(this);
        mainHandler=new Handler(Looper.getMainLooper());
    }




    /**
     * initState must run first: initViews builds the adapter over listData and selectedFiles, and
     * lazyLoad only loads when listData is empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cycle_video, container, false);
        initState();
        initViews(view);
        lazyLoad();
        return view;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the player and page-load runnables that may still be queued on mainHandler, so they
     * cannot run against a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        mainHandler.removeCallbacks(playRunnable);
        mainHandler.removeCallbacks(loadRunnable);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Marks the first FileBrowser whose fileName matches the event's file as downloaded and stores
     * the event's path. Items are matched by name only; if none matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(DownloadFileEvent event) {
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                if (fileBrowser.fileName.equals(event.file.fileName)) {
                    fileBrowser.downLoadStatus = 1;//下载完成
                    fileBrowser.localPath = event.path;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Position 0 makes removeFromList set deleted, so onResume regroups the remaining items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(DeleteFileEvent event) {
        removeFromList(event.file, 0);
    }
    /**
     * Stops the work tied to this screen: adapter tasks, pending delete requests, the list
     * spinner, the download request, the running VideoDownloader and any queued page load.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null)
            adapter.cancelAllTasks();
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loading) {
            recyclerView.setLoading(false);
        }
        if (downloading) {
            OkHttpUtils.getInstance().cancelTag(downloadTag);
        }
        if (downloader != null && downloader.isRunning()) {
            downloader.cancel();
        }
        mainHandler.removeCallbacks(loadRunnable);
        LogUtils.info("==============cycle fag pause");
    }

    /**
     * Only the deleted flag triggers a rebuild, and refreshList regroups what is already in
     * listData without asking the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (deleted) {
            refreshList();
            LogUtils.info("2. isDeleted:" + deleted);
            Log.i(TAG, "onResume: 重新数显数据");
        }
    }

    /**
     * Leaves select mode, then re-reads the playback mode, whose reply switches the channel and
     * reloads the first page.
     */
    private void resetAndQuery() {
        resetSelection();

        queryPlaybackMode();
    }

    /**
     * Empties the list and asks the camera for Camera.Menu.PlayBackMode. It maps 1 to F, 2 to FR
     * and 3 to FMR, and keeps a literal F, FR, FMR or FRM as it is; any other value, a missing key
     * or a reply without RESPONSE_OK yields FR. Example: the line Camera.Menu.PlayBackMode=3 gives
     * FMR. On a request error nothing further happens.
     */
    private void queryPlaybackMode() {
        listData.clear();
        adapter.notifyDataSetChanged();
        CameraApi.getInstance().getPlaybackMode(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.info("onError====>"+e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtils.debug("成功获取回放文件有几路====>"+response);
                Log.i(TAG, "onResponse: 后拉状态---"+response);
                if(response.contains(AppState.RESPONSE_OK)){
                    if(response.contains("Camera.Menu.PlayBackMode=")){
                        playbackMode = "";
                        String[] subStrs = response.split("Camera.Menu.PlayBackMode=");
                        if (subStrs.length >= 2) {
                            // Takes the text after the key up to the next newline.
                            String modeValue = subStrs[1].split("\n")[0];
                            if ("1".equals(modeValue)) {
                                playbackMode = "F";
                            } else if ("2".equals(modeValue)) {
                                playbackMode = "FR";
                            } else if ("3".equals(modeValue)) {
                                playbackMode = "FMR";
                            }else if ("F".equals(modeValue) || "FR".equals(modeValue) || "FMR".equals(modeValue) || "FRM".equals(modeValue)) {
                                playbackMode = modeValue;
                            }
                        }

                        if (TextUtils.isEmpty(playbackMode)) {
                            //为空时默认按前后两路处理
                            playbackMode = "FR";
                        }
                    }else{
                        playbackMode = "FR";
                    }


                }else{
                    playbackMode = "FR";
                }
                // After 200 ms, case 4 steps cameraId for the new mode and reloads the first page.
                handler.sendEmptyMessageDelayed(4, 200);
            }
        });
    }

    //F:前  FR:前后  FM:前侧  FMR/FRM:前侧后
    private String playbackMode;



    /**
     * Name of the video being downloaded; MSG_TRANSCODE_START builds the NOMAL.mp4 target name
     * from it.
     */
    private String currentFileName;
    /**
     * Final path of the file in the video directory. Case 2 broadcasts a media scan for it, and
     * MSG_DOWNLOAD_FINISH deletes it.
     */
    private String downloadSavePath;
    /**
     * Selection size when the download dialog opened with more than one file; case 1 compares it
     * with the shrinking selectedFiles.
     */
    private int totalFileCount;
    /**
     * The temp/<name> file under the video directory where VideoDownloader writes; FFmpeg reads
     * it, and it is deleted after transcoding, on failure or on a short download.
     */
    private String tempFilePath;

    /**
     * Carries every download, transcode and channel-switch step. It is built with the no-argument
     * constructor, so it uses the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1: {//更新当前下载的文件序号
                    // Example: totalFileCount 5 with 3 files still selected gives 5 - 3 + 1 = 3,
                    // shown as (3/5)...; the current file is still in selectedFiles when
                    // onDownloadStart sends this.
                    int current = totalFileCount - selectedFiles.size() + 1;
                    pageProgressText.setText("(" + current + "/" + totalFileCount + ")...");
                }
                break;
                case 2: {//全部下载完成
                    Log.i(TAG, "handleMessage: down complete");
                    // Sent only when the queue is empty; the scan broadcast covers
                    // downloadSavePath, which is the last file started.
                    downloadDialog.dismiss();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadSavePath)));
                }
                break;
                case 3: {
                    int percent = (Integer) msg.obj;
                    tipsText.setText(getString(R.string.xhf_down_tips) + String.valueOf(percent) + "%");
                }
                break;
                // downloadingFile is the head of selectedFiles, picked by downloadNext.
                case MSG_DOWNLOAD_START: {//开始下载开始显示进度条
                    downloading = true;
                    downloadingFile.isDownloading = true;
                    downloadingFile.isWaitForDownload = false;
                    adapter.notifyDataSetChanged();
                }
                break;
                case MSG_DOWNLOAD_PROGRESS://更新进度

                    int progress = (Integer) msg.obj;
                    // While a cancel is pending the dialog keeps its cancel text, but the item's
                    // progress and downloadProgress still update.
                    if (!cancelled) {
                        tipsText.setText(getString(R.string.xhf_down_tips) + (progress) + "%");
                    }
                    downloadingFile.progress = progress;
                    downloadProgress = progress;
                    break;
                // Sent by onDownloadStop. It clears the item's flags and downloading, and deletes
                // whatever is at downloadSavePath.
                case MSG_DOWNLOAD_FINISH://下载完成
                    downloadingFile.isDownloading = false;
                    downloadingFile.isWaitForDownload = false;
                    downloading = false;
                    FileUtils.deleteFile(downloadSavePath);
                    adapter.notifyDataSetChanged();
                    break;
                // The item is marked done, unselected and removed from the queue before the
                // downloader's state is checked. A completed downloader leads to transcoding;
                // otherwise the queue moves straight on to the next file.
                case MSG_TRANSCODE_START:
                    downloadingFile.isDownloading = false;
                    downloadingFile.isWaitForDownload = false;
                    downloadingFile.selector = false;
                    downloadingFile.downLoadStatus = 1;
                    downloading = false;
                    selectedFiles.remove(downloadingFile);

                    if (downloader != null && downloader.isCompleted()) {//下载到本地完成，开始转码到本地
                        // Example: a currentFileName of A.MOV gives videoDirectory/ANOMAL.mp4.
                        // downloadNext, updateDownloadStatus and the tap handler use the same
                        // suffix rule to detect finished files.
                        final String targetFilename = AppEnvironment.videoDirectory + File.separator + currentFileName.substring(0, currentFileName.lastIndexOf(".")) + "NOMAL.mp4";
                        // A download that stopped short of 100 percent is not transcoded. The temp
                        // path is deleted and the method returns without starting the next file
                        // or sending 2.
                        if (downloadProgress < 100) {
                            iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                            return;
                        }
                        downloadingFile.downLoadStatus = 1;
                        // runAsync reports through the callbacks below: onError hands control back
                        // to handler case 6, while onComplete continues the queue itself.
                        FFmpegCommand.runAsync(FFmpegUtils.transformVideo(tempFilePath, targetFilename), new ICallBack() {
                            @Override
                            public void onProgress(int progress) {
                                // Clamped to 100, and shown only when the value changes and no
                                // cancel is pending.
                                if (progress >= 100) {
                                    progress = 100;
                                }
                                if (progress != downloadProgress && !cancelled) {
                                    tipsText.setText(getString(R.string.dvr_transcoding) + progress + "%");
                                }
                                downloadProgress = progress;
                            }

                            @Override
                            public void onStart() {
                                // Resets the shared counter, so the transcoding percent starts
                                // from 0 instead of the download's 100.
                                downloadProgress = 0;
                            }

                            @Override
                            public void onComplete() {
                                // Removes the temp copy and the temp path under the video
                                // directory, then points the item at the transcoded file and
                                // announces it to the media scanner.
                                iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                                iknow.android.utils.FileUtil.deleteFile(AppEnvironment.videoDirectory + File.separator + "temp");
                                downloadingFile.localPath = targetFilename;
                                adapter.notifyDataSetChanged();
                                downloadProgress = 0;
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFilename))));
                                //如果有下一个，继续下载
                                if (selectedFiles.size() > 0) {
                                    Log.e("DownloadUtils", "download next video File");
                                    downloadNext();
                                } else {
                                    //否则显示下载完成
                                    Log.e("DownloadUtils", "no more vide file");
                                    resetSelection();
                                    handler.sendEmptyMessage(2);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Message msg = handler.obtainMessage();
                                msg.what = 6;
                                handler.sendMessage(msg);
                            }
                        });

                    } else {//下载中取消
                        selectedFiles.remove(downloadingFile);
                        // Updates the (n/total) text before the next file is started or the queue
                        // ends.
                        handler.sendEmptyMessage(1);
                        if (selectedFiles.size() > 0) {
                            downloadNext();
                        } else {
                            //否则显示下载完成
                            resetSelection();
                            handler.sendEmptyMessage(2);
                        }
                    }
                    break;
                // Steps cameraId through the channels of playbackMode. FMR or FRM cycles 0, 1, 2,
                // 0; FR toggles between 0 and 2; FM toggles between 0 and 1; any unexpected id
                // goes back to 0, and any other mode leaves the id unchanged. Example: FR with
                // cameraId 2 gives 0. The first page is then reloaded for the new channel.
                case 4://切换前后第二路

                    if ("FMR".equals(playbackMode) || "FRM".equals(playbackMode)) {
                        if (cameraId == 0) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    } else if ("FR".equals(playbackMode)) {
                        if (cameraId == 0) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                        
                    }else if ("FM".equals(playbackMode)) {
                        if (cameraId == 0) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    }
                    Log.i(TAG, "changeToRearFile: mCameraId---" + cameraId);
                    DvrFileBrowserActivity activity = (DvrFileBrowserActivity) getActivity();
                    //重新加载第一页
                    reloadFirstPage();

                    break;
                case 6://转码失败
                    // The file stays not downloaded and its temp copy is dropped; the queue then
                    // moves on as after a finished file.
                    downloadingFile.downLoadStatus = 0;
                    adapter.notifyDataSetChanged();
                    iknow.android.utils.FileUtil.deleteFile(tempFilePath);
                    if (selectedFiles.size() > 0) {
                        downloadNext();
                    } else {
                        resetSelection();
                        handler.sendEmptyMessage(2);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Every view creation starts with new empty lists, so the previous view's items and selection
     * are dropped.
     */
    private void initState() {
        listData = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        context = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }


    /**
     * Keeps only the FileBrowser entries of listData, regroups them through
     * CameraFileManager.groupFiles, re-checks local copies and hands the new list to the adapter.
     */
    private void refreshList() {
        ArrayList<MediaItem> newListData = new ArrayList<>();
        ArrayList<FileBrowser> rawList = filterFileBrowsers();
        CameraFileManager.getInstance().groupFiles(rawList, newListData);
        updateDownloadStatus(newListData);
        adapter.refreshData(newListData);
    }

    /**
     * Always requests file type 1 from index 0 for the current cameraId; loading blocks taps until
     * the request ends.
     */
    private void reloadFirstPage() {
        loading = true;
        loadFirstPage(1, cameraId);
    }

    //删除完成后重新整理列表
    private void reloadAfterDelete() {
        //加载列表给adapter
        ArrayList<FileBrowser> rawList = filterFileBrowsers();
        // Same regrouping as refreshList, run once the last selected file has been deleted.
        ArrayList<MediaItem> newListData = new ArrayList<>();
        CameraFileManager.getInstance().groupFiles(rawList, newListData);
        updateDownloadStatus(newListData);
        adapter.refreshData(newListData);

    }

    /**
     * Builds a new non-cancelable dialog on each call and rebinds tipsText and pageProgressText,
     * which handler and the cancel listener write to. With one file the (n/total) line is hidden;
     * with more, totalFileCount is set to the selection size, so 4 selected shows (1/4).... The
     * dialog is shown only for a non-empty selection, but its window is sized to 60 percent of the
     * screen width in every case.
     */
    private void showDownloadDialog() {
        downloadDialog = new Dialog(getActivity(), R.style.CustomSelectDialog);
        View dialogView = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        downloadDialog.setContentView(dialogView);
        tipsText = dialogView.findViewById(R.id.dialog_xhf_tv1);
        pageProgressText = dialogView.findViewById(R.id.dialog_xhf_tv2);
        final Button canelButton = dialogView.findViewById(R.id.dialog_xhf_no);
        final Button okButton = dialogView.findViewById(R.id.dialog_xhf_ok);
        if (selectedFiles.size() == 1) {
            tipsText.setText(R.string.xhf_down_tips);
            pageProgressText.setVisibility(View.GONE);
        } else {
            tipsText.setText(R.string.xhf_down_tips);
            totalFileCount = selectedFiles.size();
            pageProgressText.setText("(1/" + (selectedFiles.size()) + ")...");
        }
        okButton.setVisibility(View.GONE);
        // The listener reads and changes this fragment's fields directly, and re-enables the
        // button 3 s later through CancelResetRunnable.
        canelButton.setOnClickListener(new CancelDownloadListener(this, canelButton));
        downloadDialog.setCancelable(false);

        if (selectedFiles != null && selectedFiles.size() > 0) {
            downloadDialog.show();
        }

        WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.6f);
        params.dimAmount = 0.35f;
        downloadDialog.getWindow().setAttributes(params);
    }


    /**
     * Download starts only with a non-empty selection and no download running; delete is refused
     * while downloading; cancel-select also stops the adapter's tasks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_download://开始下载

                if (selectedFiles == null || selectedFiles.size() == 0) {
                } else if (!downloading) {
                    showDownloadDialog();
                    downloadNext();
                }
                break;
            case R.id.ib_delete:
                if (!downloading) {
                    showDeleteConfirm();
                }

                break;
            case R.id.tv_cancel_select:
                resetSelection();
                if (adapter != null) {
                    adapter.cancelAllTasks();
                }
                break;
        }
    }
    /**
     * The dialog is created on first use and reused after that. Confirming starts the chain at the
     * first selected file, and deleteFile works through the rest.
     */
    private void showDeleteConfirm() {
        if (selectedFiles.size() == 0)
            return;
        if (deleteDialog == null) {
            deleteDialog = new TwoButtonSelectDialog(getActivity());
            deleteDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                @Override
                public void onNegative(int index) {
                    deleteDialog.dismiss();
                }

                @Override
                public void onPositive(int index) {
                    deleteDialog.dismiss();
                    deleting = true;
                    deleteFile(selectedFiles.get(0));
                }
            });
            deleteDialog.setTitleText(getResources().getString(R.string.xhf_is_delete_file));

        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Main-looper handler created in onCreate; it carries the page-load and player runnables and
     * the cancel reset task.
     */
    Handler mainHandler;

    /**
     * Starts the head of selectedFiles. It first drops every selected file whose NOMAL.mp4 already
     * exists locally, walking backwards so removals keep the unvisited indexes valid; if that
     * empties the queue, the dialog closes with a toast. The remaining files are marked waiting,
     * the first becomes downloadingFile, and its NMEA file is fetched before the video, which
     * either NMEA callback then starts.
     */
    private void downloadNext() {

        //先移除本地已存在的文件
        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
            FileBrowser file = selectedFiles.get(i);
            String fileName = file.filePath;
            if (!TextUtils.isEmpty(fileName) && fileName.indexOf("/") != -1) {
                // Keeps the leading slash, so the name appends straight onto videoDirectory.
                fileName = fileName.substring(fileName.lastIndexOf("/"));
            }
            String filePath = AppEnvironment.videoDirectory + fileName;
            String nomalVideoPath = filePath.substring(0, filePath.
                    lastIndexOf(".")) + "NOMAL.mp4";
            File nomalFile = new File(nomalVideoPath);
            if (nomalFile.exists()) {
                file.selector = false;
                selectedFiles.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        if (selectedFiles.size() == 0) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }

        for (FileBrowser file : selectedFiles) {
            file.isWaitForDownload = true;
            file.isDownloading = false;
        }
        adapter.notifyDataSetChanged();
        downloadingFile = selectedFiles.get(0);

        // Fixed tag; onPause and the item click handlers cancel requests under this name.
        downloadTag = "tag_download_0";
        String remoteGPSPath = "";
        // Swaps the first extension found, checked in the order .mov, .MOV, .TS, .ts, .mp4, .MP4,
        // for .NMEA; String.replace changes every occurrence of it. If none matches, remoteGPSPath
        // stays empty, the else branch only logs, and no video download starts.
        if (downloadingFile.getFilePath().contains(".mov")) {
            remoteGPSPath = downloadingFile.getFilePath().replace(".mov", ".NMEA");
        } else if (downloadingFile.getFilePath().contains(".MOV")) {
            remoteGPSPath = downloadingFile.getFilePath().replace(".MOV", ".NMEA");
        } else if (downloadingFile.getFilePath().contains(".TS")) {
            remoteGPSPath = downloadingFile.getFilePath().replace(".TS", ".NMEA");
        } else if (downloadingFile.getFilePath().contains(".ts")) {
            remoteGPSPath = downloadingFile.getFilePath().replace(".ts", ".NMEA");
        } else if (downloadingFile.getFilePath().contains(".mp4")) {
            remoteGPSPath = downloadingFile.getFilePath().replace(".mp4", ".NMEA");
        } else if (downloadingFile.getFilePath().contains(".MP4")) {
            remoteGPSPath = downloadingFile.getFilePath().replace(".MP4", ".NMEA");
        }
        if (remoteGPSPath != null && remoteGPSPath.endsWith(".NMEA") && remoteGPSPath.indexOf("/") != -1) {
            String nmeaFileName = remoteGPSPath.substring(remoteGPSPath.lastIndexOf("/") + 1);
            // The local name comes from the unchanged path, but the request goes to the
            // front-channel copy: /R/, /ch2/, /CH2/ and every R. are rewritten to their front
            // forms. Example: .../R/FILE1R.NMEA is fetched as .../F/FILE1F.NMEA and saved as
            // FILE1R.NMEA.
            remoteGPSPath = remoteGPSPath.replace("/R/", "/F/").replace("/ch2/", "/ch1/").replace("/CH2/", "/CH1/").replace("R.", "F.");
            //下载对应的GPS文件
            File nmeaDir = new File(AppEnvironment.nmeaDirectory);
            if (!nmeaDir.exists()) {
                nmeaDir.mkdirs();
            }
            Log.i(TAG, "下载GPS文件" + AppEnvironment.nmeaDirectory + "/" + nmeaFileName);
            File nmeaFile = new File(AppEnvironment.nmeaDirectory + "/" + nmeaFileName);
            // An old copy is deleted so the new download replaces it.
            if (nmeaFile.exists()) {
                nmeaFile.delete();
            }

            CameraFileManager.getInstance().downloadFile(remoteGPSPath, new FileCallBack(AppEnvironment.nmeaDirectory, nmeaFileName) {
                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "下载GPS文件失败");
                    downloadVideo(downloadTag, downloadingFile.filePath, AppEnvironment.videoDirectory);
                }

                @Override
                public void onResponse(File file) {
                    Log.i(TAG, "下载GPS文件成功");
                    downloadVideo(downloadTag, downloadingFile.filePath, AppEnvironment.videoDirectory);
                }

                @Override
                public void inProgress(float progress, long total) {

                }
            });
        } else {
            Log.i(TAG, "没有下载GPS文件");
        }
    }

    /**
     * Asks the camera to enter playback. An OK reply stores c_model as m_playback, sets entered
     * and reloads the first page; pull-to-refresh calls this until entered is true.
     */
    private void enterPlaybackMode() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: cycle video exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (response.contains("OK")) {
                                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                                entered = true;
                                reloadFirstPage();
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Set only by a successful enterPlaybackMode; after that, pull-to-refresh reloads the first
     * page directly.
     */
    public boolean entered;
    /**
     * Set when lazyLoad first requests data; later lazyLoad calls that don't reload call initData
     * instead.
     */
    private boolean dataInitialized;

    /**
     * 返回ListData中FileBrowser对象列表
     *
     * @return list
     */
    private ArrayList<FileBrowser> filterFileBrowsers() {
        ArrayList<FileBrowser> fileBrowsers = new ArrayList<FileBrowser>();
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser) {
                fileBrowsers.add((FileBrowser) mediaItem);
            }
        }
        return fileBrowsers;
    }

    /**
     * Loads the next page; the cancel listeners, onPause and onDetach remove it from mainHandler.
     */
    Runnable loadRunnable=new Runnable() {
        @Override
        public void run() {
            loadMoreData(1, cameraId);
        }
    };

    /**
     * Opens the player for currentFile using the localMediaFile extra, and clears deleted as the
     * tap path does.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), IJKBackPlayActivity.class);
            intent.putExtra("localMediaFile", currentFile);
            intent.putExtra("dir", AppEnvironment.videoDirectory);
            intent.putExtra("fromActivity", "CycleVideoFragment");
            intent.putExtra("file_type", "cycle");
            startActivity(intent);
            deleted = false;
        }
    };



    /**
     * Loads the first page only when the user can see the fragment and listData is empty;
     * otherwise, once a first load has happened, it calls initData.
     */
    @Override
    public void lazyLoad() {
        if (getUserVisibleHint() && listData != null && listData.size() == 0) {

            reloadFirstPage();
            dataInitialized = true;
        } else {
            if (dataInitialized) {
                initData();
            }
        }
    }

    /**
     * Leaves select mode: re-enables refresh and load-more, stops their animations, empties
     * selectedFiles, hides the toolbar and clears every item's selector flags. The download and
     * delete chains call it when their queue empties.
     */
    public void resetSelection() {

        selectMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        selectedFiles.clear();
        toolBar.setVisibility(View.GONE);
        for (MediaItem item : listData) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = false;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Disables both pull gestures while selecting and shows each item's checkbox; existing
     * selector marks are left as they are.
     */
    public void enterSelectMode() {
        selectMode = true;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        for (MediaItem item : listData) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showToolBar() {
        toolBar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sends 1 before MSG_DOWNLOAD_START, so the (n/total) text updates while the current file is
     * still counted in selectedFiles.
     */
    @Override
    public void onDownloadStart() {
        //开始下载
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(MSG_DOWNLOAD_START);
    }

    /**
     * Called by VideoDownloader when it stops; MSG_DOWNLOAD_FINISH clears downloading and the
     * item's flags.
     */
    @Override
    public void onDownloadStop() {
        handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
    }

    /**
     * Boxes the percent into msg.obj; handler casts it back to Integer.
     */
    @Override
    public void onDownloadProgress(int progress) {
        Message message = new Message();
        message.what = MSG_DOWNLOAD_PROGRESS;
        message.obj = progress;
        handler.sendMessage(message);
    }

    /**
     * 加载更多视频数据
     *
     * @param fileType
     * @param cameraId
     */
    private void loadMoreData(int fileType, int cameraId) {
        // Skips the request and ends the footer spinner while playback or another camera request
        // is marked as running.
        if (DvrApp.playbackRunning||DvrApp.recordingRunning) {
            recyclerView.setLoading(false);
            loading = false;
            adapter.setFooterState(DvrMediaAdapter.STATE_LOAD_COMPLETE);
            return;
        }
        // Offset of the next page after a first page of pageSize entries. Example: pageIndex 1
        // gives 15 * 0 + 15 = 15, and pageIndex 2 gives 30.
        int listStartIndex = loadPageSize * (pageIndex - 1) + pageSize;
        LogUtils.verbose(adapter.hasRunningTasks() + "---cy---loadMoreData--"+DvrApp.recordingRunning);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // Set before the call, so other requests see the camera as busy; the callbacks below clear
        // it again.
        DvrApp.recordingRunning = true;
        CameraApi.getInstance().getFileList(DvrApp.getInstance().getApplicationContext(), fileType, listStartIndex,
                loadPageSize, new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.recordingRunning = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.info("--loadMoreData--" + response);
                        Log.i(TAG, "onResponse: getVideoFileBrowser---" + response);
                        // The camera's 404 page is ignored; any other non-null reply is parsed as
                        // the next page.
                        if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            parseMoreResponse(response);
                            DvrApp.recordingRunning = false;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        recyclerView.setLoading(false);
                        loading = false;
                        DvrApp.recordingRunning = false;
                        adapter.setFooterState(0);
                    }
                }, "load_data", cameraId);

        LogUtils.info("page =" + pageIndex + ",from=" + listStartIndex);
    }

    /**
     * 加载更多并解析数据
     *
     * @param response
     */
    private void parseMoreResponse(String response) {
        // Parses one page: a full page advances pageIndex, and a short one sets noMoreData and
        // footer state 3. Entries whose fileName is already in listData are dropped before
        // merging. Any exception is printed and the remaining steps are skipped.
        DvrFileParser parser = new DvrFileParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(
                    response.getBytes("UTF-8"));
            ArrayList<FileBrowser> currentPageFiles = parser.parse(stream);
            if (currentPageFiles != null && currentPageFiles.size() >= loadPageSize) {
                pageIndex += 1;
            } else {
                noMoreData = true;
                adapter.setFooterState(3);
            }
            removeDuplicates(currentPageFiles);
            refreshFromList(currentPageFiles);
            if (listData.size() > loadPageSize) {
                if (!noMoreData) {
                    // Scrolls to the first row of the newly added page. Example: 45 items with
                    // loadPageSize 15 scrolls to position 30.
                    int position = listData.size() - loadPageSize;
                    recyclerView.smoothScrollToPosition(position);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 第一页加载数据
     *
     * @param statusCode
     */
    private void parseFirstPage(String response, int statusCode) {
        // Parses the first page, sorts it newest first and builds a fresh list through mergeFiles
        // with no existing list, so it replaces whatever was shown before.
        Log.i(TAG, "onFirstPageSuccessResponse: response---" + response);
        DvrFileParser parser = new DvrFileParser(DvrApp.getInstance().getApplicationContext());
        CameraFileManager fileManager = CameraFileManager.getInstance();
        ArrayList<FileBrowser> fileList;
        ArrayList<MediaItem> items = new ArrayList<>();
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            fileList = parser.parse(stream);
            fileManager.mergeFiles(fileManager.sortNewestFirst(fileList), null, items);
            Log.i(TAG, "onFirstPageSuccessResponse: 第一次大小---" + items.size());

            updateDownloadStatus(items);

            adapter.refreshData(items);

            // A short first page means nothing more follows. Footer state 3 appears only if the
            // list already fills a page; otherwise the state is 0 and pageIndex -1 stops pulling up.
            // A full page clears noMoreData and sets pageIndex to 1, so the next load starts at 15.
            if (fileList.size() < pageSize) {
                noMoreData = true;
                pageIndex = -1;
                if (listData.size() >= pageSize) {
                    adapter.setFooterState(3);
                } else {
                    adapter.setFooterState(0);
                }
            } else {
                noMoreData = false;
                pageIndex = 1;
            }
            LogUtils.info("first page size = " + fileList.size());
            LogUtils.info("listData size = " + listData.size());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 加载第一页数据
     *
     * @param fileType
     * @param cameraId
     */
    private void loadFirstPage(int fileType, int cameraId) {
        // Requests pageSize entries from index 0 for fileType and cameraId under the load_data
        // tag; onAfter clears loading and the busy flag in every outcome.
        LogUtils.verbose(adapter.hasRunningTasks() + "---cy---loadFirstPage--"+DvrApp.recordingRunning);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        CameraApi.getInstance().getFileList(DvrApp.getInstance().getApplicationContext(), fileType, 0,
                pageSize, new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.recordingRunning = true;
                    }
                    @Override
                    public void onResponse(String response) {
                        LogUtils.info(response);
                        // When the camera answers with its 404 page, the same request is sent
                        // again at once, up to 3 times in a row.
                        if (response != null && response.contains("<html><body><h1>404 Not Found</h1></body></html>") && notFoundCount++ < 3) {
                            loadFirstPage(fileType, cameraId);
                        } else if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            // A good reply resets the 404 count, so later loads get their 3
                            // retries again. After a fourth 404 in a row nothing is parsed, and
                            // the count stays above 3 until a good reply arrives.
                            notFoundCount = 0;
                            parseFirstPage(response, 200);
                            DvrApp.recordingRunning = false;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        DvrApp.recordingRunning = false;
                    }
                }, "load_data", cameraId);
    }

    /**
     * Merges the new page into the FileBrowser entries already in listData, re-checks local copies
     * and hands the merged list to the adapter.
     */
    private void refreshFromList(ArrayList<FileBrowser> currentPageFiles) {
        ArrayList<MediaItem> newListData = new ArrayList<>();
        ArrayList<FileBrowser> rawList = filterFileBrowsers();
        CameraFileManager fileManager = CameraFileManager.getInstance();
        fileManager.mergeFiles(currentPageFiles, rawList, newListData);
        updateDownloadStatus(newListData);
        adapter.refreshData(newListData);
    }

    /**
     * Walks backwards so removing index i does not shift unvisited entries; each check scans the
     * whole of listData.
     */
    private void removeDuplicates(ArrayList<FileBrowser> currentPageFiles) {
        for (int i = currentPageFiles.size() - 1; i >= 0; i--) {
            FileBrowser currentBrowser = currentPageFiles.get(i);
            boolean exist = containsFile(currentBrowser);
            if (exist) {
                currentPageFiles.remove(i);
            }
        }
    }

    /**
     * Matches by fileName only, so two entries with equal names but different filePath values
     * count as the same file.
     */
    private boolean containsFile(FileBrowser currentBrowser) {
        boolean exist = false;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser nextBrowser = (FileBrowser) mediaItem;
                if (nextBrowser.fileName.equals(currentBrowser.fileName)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * Passes the URI to the host; ignored after detach.
     */
    public void forwardUri(Uri uri) {
        if (listener != null) {
            listener.onUriChanged(uri);
        }
    }

    /**
     * Wires the toolbar buttons, pull-to-refresh and the grid. A tap opens the player or, in
     * select mode, toggles the selection, and a long tap enters select mode. The last line casts
     * the host to DvrFileBrowserActivity to set the title for cameraId, so any other host throws.
     */
    private void initViews(View view) {
        // 底部按钮栏
        toolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);

        // 下拉刷新 加载更多
        refreshLayout = view.findViewById(R.id.refresh);
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);
        footerView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footerView);
        // Recycler View
        recyclerView = view.findViewById(R.id.xrv_media);

        adapter = new DvrMediaAdapter(listData, getActivity(),
                new DvrMediaAdapter.OnMediaClickListener() {
                    @Override
                    public void onMediaClick(View v, int pos, FileBrowser file) {
                        // Taps are ignored while a delete chain or a first-page load is running.
                        if (deleting || loading) {
                            return;
                        }
                        String filePath = file.filePath;
                        String realPath = null;
                        if (!TextUtils.isEmpty(filePath) && filePath.indexOf("/") != -1) {
                            // Keeps the leading slash so the name appends onto videoDirectory,
                            // then swaps the extension for NOMAL.mp4 to look for a local copy.
                            realPath = filePath.substring(filePath.lastIndexOf("/"));
                        } else {
                            realPath = filePath;
                        }
                        realPath = AppEnvironment.videoDirectory + realPath;
                        final String nomalVideoPath = realPath.substring(0, realPath.lastIndexOf(".")) + "NOMAL.mp4";
                        if (selectMode) {
                            //正在下载的文件点击暂停下载
                            if (file.selector && file.isWaitForDownload) {
                                file.isWaitForDownload = false;
                            }
                            if (file.selector && file.isDownloading) {
                                file.isDownloading = false;
                                file.progress = 0;
                                OkHttpUtils.getInstance().cancelTag(downloadTag);
                            }
                            Log.i(TAG, "onItemClick: 选取的文件名称---"+ file.fileName);
                            // Toggles the mark and keeps selectedFiles in step with it.
                            file.selector = !file.selector;
                            adapter.notifyItemChanged(pos);
                            if (file.selector) {
                                selectedFiles.add(file);
                            } else {
                                selectedFiles.remove(file);
                            }
                        } else {
                            // 界面跳转
                            currentFile = file;
                            // Before the player opens, an existing local NOMAL.mp4 makes the item
                            // point at that path and count as downloaded; the player is started
                            // for a result with REQUEST_CODE.
                            DvrFileBrowserActivity.sendPreviewOnPause = false;
                            BaseActivity.isResumed = false;
                            File offlineFile = new File(nomalVideoPath);
                            if (offlineFile.exists()) {
                            Log.e(TAG, "文件存在");
                                file.localPath = nomalVideoPath;
                                file.downLoadStatus = 1;
                            }
                            Intent intent = new Intent(getActivity(), IJKBackPlayActivity.class);
                            intent.putExtra("currentMediaFile", file);
                            intent.putExtra("VideoType", "Remote");
                            intent.putExtra("fromActivity", "CycleVideoFragment");
                            intent.putExtra("dir", AppEnvironment.videoDirectory);
                            intent.putExtra("file_type", "cycle");
                            startActivityForResult(intent, DvrFileBrowserActivity.REQUEST_CODE);
                            // Opening a player clears deleted, so onResume does not regroup the
                            // list.
                            deleted = false;
                        }
                    }
                });

        // Enters select mode and toggles the pressed item the way a tap does in select mode. It
        // then shows the toolbar, or leaves select mode if nothing is selected any more.
        adapter.setOnMediaLongClickListener(new DvrMediaAdapter.OnMediaLongClickListener() {
            @Override
            public void onMediaLongClick(View v, int pos, FileBrowser file) {
                if (deleting || loading) {
                    return;
                }
                enterSelectMode();
                if (file.selector && file.isWaitForDownload) {
                    file.isWaitForDownload = false;
                }
                if (file.selector && file.isDownloading) {
                    file.isDownloading = false;
                    file.progress = 0;
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                }
                file.selector = !file.selector;
                adapter.notifyItemChanged(pos);
                if (file.selector) {
                    selectedFiles.add(file);
                } else {
                    selectedFiles.remove(file);
                }

                if (selectedFiles.size() == 0) {
                    resetSelection();
                } else {
                    showToolBar();
                }
            }
        });

        adapter.setDisplayMode(1);

        // Set LayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 3);
        // Three columns: date headers and the footer span the full width, and every other item
        // type takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == DvrMediaAdapter.TYPE_IMAGE
                        || (adapter.getItemViewType(position) != DvrMediaAdapter.TYPE_DATE
                        && adapter.getItemViewType(position) != DvrMediaAdapter.TYPE_FOOTER) ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        GridDividerDecoration itemDecoration = new GridDividerDecoration(context, R.drawable.item_divider_white);

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // After a 1 s delay, loads the next page for the current cameraId, once a full first
                // page has set pageIndex.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run: 363");
                        if (pageIndex > 0) {
                            loadMoreData(1, cameraId);
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // After 1 s, unless selecting or deleting, reloads the first page if playback mode
                // was entered and otherwise enters it first. The refresh spinner is finished only
                // in that branch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!selectMode && !deleting) {
                            Log.i(TAG, "run: enterSuccess---" + entered);
                            if (entered) {
                                reloadFirstPage();
                            } else {
                                enterPlaybackMode();
                            }
                            refreshLayout.finishRefreshing();
                        }

                    }
                }, 1000);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                //刷新时重置刷新时间
                headerView.setLastUpdateTime();
            }
        });

        recyclerView.setItemAnimator(new CustomItemAnimator());
        ((DvrFileBrowserActivity)getActivity()).updateTitle(cameraId);
    }

    /**
     * Removes the first entry with the same filePath; if none matches, the list is unchanged.
     * Position 0 (from DeleteFileEvent) also sets deleted so onResume regroups; deleteFile passes
     * 1 and regroups itself at the end of its chain.
     */
    private void removeFromList(FileBrowser file, int postion) {
        int index = -1;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser && (((FileBrowser) mediaItem).filePath.equals(file.filePath))) {
                index = i;
                break;
            }
        }
        if (index >= 0 && listData.size() > 0) {
            listData.remove(index);
            if (postion == 0) {
                deleted = true;
                LogUtils.info("1. ListData isDeleted:" + deleted);
            }
        }
    }

    /**
     * Head of the queue, picked by downloadNext; every download message in handler updates this
     * item.
     */
    private FileBrowser downloadingFile;

    /**
     * Main text line of the current download dialog, rebound each time showDownloadDialog runs.
     */
    TextView tipsText;

    /**
     * Set by the cancel button and cleared 3 s later by CancelResetRunnable; while set, progress
     * updates leave the dialog text alone.
     */
    boolean cancelled = false;

    /**
     * Shows the (n/total) count in the download dialog; hidden when only one file is selected.
     */
    private TextView pageProgressText;


    /**
     * Records downloadSavePath and tempFilePath for the later handler steps, then starts a
     * resumable VideoDownloader that writes into savePath/temp and reports back through this
     * fragment's DownloadCallback methods.
     */
    private void downloadVideo(String downloadTag, String videoUrl, String savePath) {
        long availableSpace = StorageUtils.getFreeSpace();
        // Stops the queue with a toast when StorageUtils reports less than 100 available, before
        // any download state changes, and closes the dialog.
        if (availableSpace < 100) {
            showToast(context.getString(R.string.rem_sdcard_memory_not_enough));
            resetSelection();
            downloadDialog.dismiss();
            return;
        }
        Log.i(TAG, "downloadVideo: url---" + videoUrl);
        currentFileName = FileUtils.getFileName(videoUrl);
        Log.i(TAG, "downloadVideo: saveFileName---" + currentFileName);
        downloadSavePath = savePath + File.separator + currentFileName;

        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + downloadSavePath);
        String tempSavePath = savePath + File.separator + "temp";
        tempFilePath = savePath + File.separator + "temp" + File.separator
                + currentFileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        downloader = new VideoDownloader(context, tempSavePath, currentFileName);
        downloader.setResumable(true);
        downloader.setUrl(videoUrl);
        downloader.setCallback(this);
        downloader.start();
    }

    /**
     * Switches channel and empties the shown list; it does not load the new channel by itself.
     */
    public void setCameraId(int cameraId){
        this.cameraId = cameraId;
        if(listData!=null) {
            listData.clear();
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Deletes one file on the camera, then continues in onAfter after success or error. It removes
     * any local copy of a non-http path and the thumbnail, and drops the file from the selection
     * and the list. It then recurses on the next selected file; after the last one it clears
     * deleting, regroups the list and leaves select mode.
     */
    private void deleteFile(final FileBrowser file) {

        // Keeps the path from the first slash at or after index 15, which drops the
        // scheme-and-host prefix of filePath.
        int firstIndex = file.filePath.indexOf("/", 15);
        String videoPath = file.filePath.substring(firstIndex);
        Log.i(TAG, "deleteFile: 路径2---" + videoPath);
        final String thumbNailPath = AppConstants.THUMBNAIL_DIR + File.separator + file.fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.recordingRunning = true;
        CameraApi.getInstance().deleteFile(context, videoPath, "del_tag", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtils.info("delSingleFile onResponse=" + response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (!file.filePath.startsWith("http")) {
                    FileUtils.deleteFile(file.filePath);
                }
                FileUtils.deleteFile(thumbNailPath);
                selectedFiles.remove(file);
                removeFromList(file, 1);
                if (selectedFiles.size() > 0) {
                    adapter.notifyDataSetChanged();
                    deleteFile(selectedFiles.get(0));
                } else {
                    deleting = false;
                    reloadAfterDelete();
                    resetSelection();
                }
                DvrApp.recordingRunning = false;
            }

        });
    }

    private String downloadTag;

    /**
     * For each TYPE_IMAGE item, sets download status 1 and the local path when videoDirectory
     * holds its NOMAL.mp4, and otherwise status 0 and an empty path; only the last segment of
     * filePath is used for the check.
     */
    private void updateDownloadStatus(ArrayList<MediaItem> newListData) {
        for (int i = 0; i < newListData.size(); i++) {
            if (newListData.get(i).itemType == DvrMediaAdapter.TYPE_IMAGE) {
                FileBrowser file = (FileBrowser) newListData.get(i);
                String filePath = file.filePath;
                String realPath = null;
                if (!TextUtils.isEmpty(filePath) && filePath.indexOf("/") != -1) {
                    realPath = filePath.substring(filePath.lastIndexOf("/"));

                } else {
                    realPath = filePath;
                }
                realPath = AppEnvironment.videoDirectory + realPath;
                String nomalVideoPath = realPath.substring(0, realPath.lastIndexOf(".")) + "NOMAL.mp4";
                File offlineFile = new File(nomalVideoPath);
                if (offlineFile.exists()) {
                    file.setDownload_status(1);
                    file.setLocalPath(nomalVideoPath);
                } else {
                    file.setDownload_status(0);
                    file.setLocalPath("");
                }
            }
        }
    }


}
